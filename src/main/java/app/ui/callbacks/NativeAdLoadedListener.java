/*
 * When a native ad arrives, it is kept in AdManager.nativeAd and the google_native_backpress
 * layout is inflated. The image selection activity then fills that layout's ad_view, and the
 * layout replaces everything the container held. NativeBannerAdListener clears the same shared
 * field.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ui.AdManager;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final Image_Selection_Activity activity;
    private final RelativeLayout container;

    public NativeAdLoadedListener(Image_Selection_Activity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The ad is stored before population, and populateNativeAdView receives it back from
        // AdManager.
        AdManager.nativeAd = nativeAd;
        // The layout is inflated with no parent. It joins the view tree only when it is added to
        // the container below.
        View adLayout = activity.getLayoutInflater().inflate(R.layout.google_native_backpress, null);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) adLayout.findViewById(R.id.ad_view);
        activity.populateNativeAdView(AdManager.nativeAd, adView);
        (container).removeAllViews();
        (container).addView(adLayout);
    }
}
