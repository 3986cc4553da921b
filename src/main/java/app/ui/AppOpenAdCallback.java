/*
 * Tracks an app-open ad on its AppOpenManager: showing sets the shared isShowingAd flag, while
 * dismissal drops the spent ad, clears the flag and fetches the next one.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.AppOpenManager;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.manager.fetchAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    /**
     * A failed show changes nothing here and fetches no new ad.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
