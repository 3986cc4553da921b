/*
 * Keeps one app-open ad and offers it whenever the app comes back to the foreground. The
 * constructor registers the manager for every activity's lifecycle events. Started and stopped
 * events keep a count of visible activities, and the start that lifts that count from zero calls
 * showAdIfAvailable. Started and resumed events keep currentActivity, which the ad is shown over.
 * fetchAd fills appOpenAd asynchronously, and showAdIfAvailable either shows the held ad with an
 * AppOpenAdCallback built on this manager or asks for a new one.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ui.AppOpenAdCallback;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;

/**
 * Loads an app-open ad and shows it each time the app comes to the foreground (the first of its
 * activities starts). A shown or missing ad leads to the next load.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance; while it is true, showAdIfAvailable only fetches.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    public final App_Application application;
    public Activity currentActivity;
    /**
     * Activities started and not yet stopped; zero means no screen of the app is visible.
     */
    public int startedActivities = 0;

    public AppOpenManager(App_Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // Only a held ad stops a load; while a load is in flight appOpenAd is still null, so
        // another call starts another load.
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(application, "YOUR_APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // Post-increment compares the old value: the first start takes it from 0 to 1 and shows an
        // ad. Moving between two screens starts the new one before the old one stops, so the count
        // goes 1, 2, 1 and never passes through zero.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity is cleared, so destroying an activity in the background keeps
        // the reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
