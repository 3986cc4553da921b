package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for Google Mobile Ads' UnifiedNativeAd: the assets of a native ad. The stand-in
 * ad loaders never fill, so no instance is ever made.
 */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract MediaContent getMediaContent();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
