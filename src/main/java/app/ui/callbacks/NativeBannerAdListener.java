/*
 * Clears the shared AdManager.nativeAd when a load fails. After a click, it clears the ad and
 * calls Image_Selection_Activity.loadNativeAd with the same activities and container, asking for a
 * new one.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ui.AdManager;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

public class NativeBannerAdListener extends AdListener {
    private final RelativeLayout container;
    private final Image_Selection_Activity imageActivity;
    /**
     * Kept only to be handed back to loadNativeAd with the other two fields after a click.
     */
    private final Activity activity;

    public NativeBannerAdListener(Image_Selection_Activity imageActivity, Activity activity,
                                  RelativeLayout container) {
        this.imageActivity = imageActivity;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdManager.nativeAd = null;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AdManager.nativeAd = null;
        // The clicked ad was just cleared above, so this call asks for a replacement in the same
        // container.
        Image_Selection_Activity.loadNativeAd(imageActivity, activity, container);
    }
}
