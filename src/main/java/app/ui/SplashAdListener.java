/*
 * Listens to the splash screen's ad. Whether loading succeeds or fails, it sets the page's
 * adDelayElapsed flag, and it records success in AdManager.adLoaded. Closing the ad clears that
 * flag, starts Main_Activity from the splash page and cancels the page's pending countdown ticks.
 * Opened, clicked and left-application events are ignored.
 */
package app.ui;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Splash_page;

public class SplashAdListener extends AdListener {
    public final Splash_page splashPage;

    public SplashAdListener(Splash_page splashPage) {
        this.splashPage = splashPage;
    }

    @Override
    public void onAdClosed() {
        AdManager.adLoaded = false;
        Intent intent = new Intent(splashPage, Main_Activity.class);
        splashPage.startActivity(intent);
        // Stops further countdown ticks now that Main_Activity has been started.
        splashPage.adCountDownTimer.cancelTicks();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        splashPage.adDelayElapsed = true;
        AdManager.adLoaded = false;
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        splashPage.adDelayElapsed = true;
        AdManager.adLoaded = true;
    }

    @Override
    public void onAdClicked() {
    }
}
