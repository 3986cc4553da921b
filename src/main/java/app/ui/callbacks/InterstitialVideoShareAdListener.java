/*
 * Runs an interstitial ad on the way from the video preview to the share screen. Once loaded, the
 * ad is shown only if the activity is at least started. Closing the ad and failing to load both
 * start Video_Share_Activity with request code 112, the exported video path and CLEAR_TOP. The
 * close time is saved in seconds under "mytime", and AdManager.adLoaded is true only while a shown
 * ad is open.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.concurrent.TimeUnit;

import app.ui.AdManager;
import app.ui.PrefStore;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

public class InterstitialVideoShareAdListener extends AdListener {

    private final Video_Preview_Activity activity;
    private final Dialog dialog;
    private final InterstitialAd interstitialAd;
    private final PrefStore prefs;

    public InterstitialVideoShareAdListener(Video_Preview_Activity activity, Dialog dialog, InterstitialAd interstitialAd,
                                            PrefStore prefs) {
        this.activity = activity;
        this.dialog = dialog;
        this.interstitialAd = interstitialAd;
        this.prefs = prefs;
    }

    @Override
    public void onAdClosed() {
        AdManager.adLoaded = false;

        // Whole seconds since the epoch, cast to int; 5,500 ms would become 5.
        prefs.setVariable("mytime", (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

        Intent tTemp = new Intent(activity, Video_Share_Activity.class);
        // The share screen gets the exported file path under the standard EXTRA_TEXT key.
        tTemp.putExtra("android.intent.extra.TEXT", Video_Preview_Activity.exportedVideoPath);
        // If a Video_Share_Activity already sits in the task, CLEAR_TOP removes the activities
        // above it instead of stacking a second copy.
        tTemp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(tTemp, 112);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdManager.adLoaded = false;
        // The loading dialog must be dismissed here because onAdLoaded will never run. The share
        // screen is then opened just as after a closed ad.
        dialog.dismiss();

        Intent tTemp = new Intent(activity, Video_Share_Activity.class);
        tTemp.putExtra("android.intent.extra.TEXT",
                Video_Preview_Activity.exportedVideoPath);
        tTemp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(tTemp, 112);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.
    }

    @Override
    public void onAdLoaded() {
        dialog.dismiss();
        // When the activity has been stopped, the ad is skipped. The dialog is still dismissed,
        // and this listener opens no share screen in that case.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            AdManager.adLoaded = true;
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }
}
