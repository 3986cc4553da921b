package app.ui.callbacks;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ui.AdManager;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * Records the preview banner's load outcome in AdManager.loading, so the next screen reuses a
 * loaded banner.
 */
public class AdViewListener extends AdListener {
    public AdViewListener(Video_Preview_Activity activity) {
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
