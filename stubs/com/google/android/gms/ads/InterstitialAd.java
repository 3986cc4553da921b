package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd. Every load ends in onAdFailedToLoad (no fill),
 * posted to the main looper, so a listener set after loadAd still gets it. No ad is ever loaded,
 * so show() has nothing to show.
 */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError.postNoFill(() -> adListener);
    }

    /** Like the real SDK called before a load succeeded: there is no ad, so nothing opens. */
    public void show() {
    }
}
