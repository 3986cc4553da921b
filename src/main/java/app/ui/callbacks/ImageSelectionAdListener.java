package app.ui.callbacks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ui.AdManager;
import android.app.Activity;

/**
 * Records only the load outcome. AdManager.loading becomes true on load and false on failure, and
 * the activity argument is not kept.
 */
public class ImageSelectionAdListener extends AdListener {
    public ImageSelectionAdListener(Activity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdManager.loading = false;
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that covers the screen.
    }

    @Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
    }

    @Override
    public void onAdLoaded() {
        AdManager.loading = true;
    }
}
