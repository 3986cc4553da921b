package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.AdManager;
import app.ui.PausableCountDown;
import app.ui.SplashAdListener;

/**
 * The launcher: shows the splash while an interstitial loads. The countdown ticks each second;
 * once the ad has answered it shows a loaded ad (whose close opens the main screen, see
 * SplashAdListener) or, with no ad, opens the main screen itself.
 */
public class Splash_page extends AppCompatActivity {
    public boolean adDelayElapsed = false;
    public InterstitialAd interstitialAd;
    public PausableCountDown adCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new SplashAdListener(this));

        this.adCountDownTimer = new PausableCountDown(10000, 1000, true) {
            @Override
            public void onTick(long ms) {
                if (adDelayElapsed) {
                    cancelTicks();
                    if (AdManager.adLoaded) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(Splash_page.this, Main_Activity.class));
                        finish();
                    }
                }
            }
        };
        // The countdown starts paused with its whole time left; resume sets the deadline and sends
        // the first tick.
        this.adCountDownTimer.pausedMillis = this.adCountDownTimer.millisRemaining;
        this.adCountDownTimer.resume();
    }
}
