package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' MediaContent: the media of a native ad. The stand-in never
 * delivers a native ad, so nothing implements it.
 */
public interface MediaContent {
}
