/*
 * Runs an interstitial ad on the way from image selection to the video preview. When the ad loads,
 * the waiting dialog is dismissed and the ad is shown, but only if the activity is at least
 * started. Whether the ad is later closed or fails to load, the preview activity starts with
 * request code 112. AdManager.adLoaded is true only while a shown ad is open.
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
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

public class InterstitialVideoPreviewAdListener extends AdListener {
    private final Image_Selection_Activity activity;
    private final Dialog dialog;
    private final InterstitialAd interstitialAd;
    private final PrefStore prefs;

    public InterstitialVideoPreviewAdListener(Image_Selection_Activity activity, Dialog dialog, InterstitialAd interstitialAd,
                                              PrefStore prefs) {
        this.activity = activity;
        this.dialog = dialog;
        this.interstitialAd = interstitialAd;
        this.prefs = prefs;
    }

    @Override
    public void onAdClosed() {
        AdManager.adLoaded = false;
        // Saves the close time under "mytime" in whole seconds cast to int, so 5,500 ms would be
        // stored as 5.
        prefs.setVariable("mytime", (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        activity.startActivityForResult(new Intent(activity, Video_Preview_Activity.class), 112);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // onAdLoaded never runs on failure, so the dialog is dismissed here, and the user still
        // reaches the preview.
        super.onAdFailedToLoad(loadAdError);
        AdManager.adLoaded = false;
        dialog.dismiss();
        activity.startActivityForResult(new Intent(activity, Video_Preview_Activity.class), 112);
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
        // If the activity is below STARTED, the ad is not shown. The dialog is already gone and
        // this listener starts no screen in that case.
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
