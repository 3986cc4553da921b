package app.filter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ui.AdManager;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.EditImageActivity;

/**
 * Written in place of the app's missing banner listener. Records the edit screen's banner load outcome in AdManager.loading, so the next screen reuses a
 * loaded banner instead of requesting a new one.
 */
public class BannerAdListener extends AdListener {
    public BannerAdListener(EditImageActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdManager.loading = false;
    }

    @Override
    public void onAdLoaded() {
        AdManager.loading = true;
    }
}
