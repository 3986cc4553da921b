/*
 * Plays one finished video file, whose path arrives in the launching intent's EXTRA_TEXT extra,
 * and offers ways to share it and to leave the screen. Playback is shown through a handler-driven
 * runnable that reposts itself every 100 ms to refresh the time labels and seek bar. Seek-bar
 * touches stop that loop, and startProgressUpdates restarts it. Sharing builds a stream URI for
 * the same file that the player uses. Leaving by back may first show an interstitial ad, spaced
 * out by a seconds timestamp kept in PrefStore, while each resume fills the bottom container with
 * a native ad cached in AdManager's static fields.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.ui.AdManager;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;
import app.ui.PrefStore;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import app.ui.callbacks.VideoCompletionListener;
import app.ui.callbacks.VideoPreparedListener;
import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.MyVideoView;

public class Video_Play_Activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListener {
    public static final int ZERO = 0;

    public Button btnFacebook;
    public Button btnHome;
    public Button btnInstagram;
    public Button btnShare;
    public Button btnWhatsApp;
    public TextView currentTimeView;
    /**
     * Grows by 100 on each updater tick that runs while the user is not seeking, so it counts
     * ticks rather than reading the player's real position.
     */
    public Long elapsedMillis;
    public File filePath;
    public Handler handler;

    /**
     * While this is true the updater does nothing and does not repost itself, which ends the loop;
     * starting playback from onClick sets it back to false.
     */
    public boolean isUserSeeking;
    public Uri shareUri;
    /**
     * Player position in milliseconds, read on each updater tick and also written when a seek-bar
     * drag ends.
     */
    public int lastPosition;
    public ImageView playPauseImage;
    public Runnable progressUpdater;
    public TextView totalTimeView;
    public String urlLoc;
    public MyVideoView videoView;

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, which is the
     * main thread for an activity, so the runnable may touch views directly.
     */
    public Video_Play_Activity() {
        this.handler = new Handler();
        this.elapsedMillis = (long) ZERO;
        // Refreshes the time labels and seek bar every 100 ms while the user is not seeking
        this.progressUpdater = new Runnable() {
            @Override
            public void run() {
                Video_Play_Activity videoPlayActivity = Video_Play_Activity.this;
                // The repost is inside this branch, so a tick that finds the user seeking ends the
                // loop for good until startProgressUpdates posts the runnable again.
                if (!videoPlayActivity.isUserSeeking) {
                    videoPlayActivity.lastPosition = videoPlayActivity.videoView.getCurrentPosition();
                    videoPlayActivity.elapsedMillis += 100;
                    videoPlayActivity.currentTimeView.setText(StoragePaths.formatTime(videoPlayActivity.videoView.getCurrentPosition()));
                    videoPlayActivity.totalTimeView.setText(StoragePaths.formatTime(videoPlayActivity.videoView.getDuration()));
                    Video_Play_Activity.this.seekBar.setProgress(Video_Play_Activity.this.lastPosition);
                    Video_Play_Activity.this.handler.postDelayed(this, 100);
                }
            }
        };
    }

    public SeekBar seekBar;

    @Override
    public void onBackPressed() {
        // The "mytime" entry holds the epoch second at which an interstitial was last closed, and
        // it sets the spacing between ads.
        PrefStore p = new PrefStore(Video_Play_Activity.this);
        if (AdManager.adsEnabled) {
            if (AdManager.isNetworkAvailable(Video_Play_Activity.this)) {
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                // Show an interstitial only when enough time has passed since the last one
                if (seconds - p.getVariable("mytime") >= AdManager.retryDelaySeconds) {
                    // A non-cancelable dialog covers the screen while the interstitial loads; the
                    // listener dismisses it when the ad either loads or fails.
                    final Dialog k = new Dialog(Video_Play_Activity.this);
                    k.setContentView(LayoutInflater.from(Video_Play_Activity.this).inflate(R.layout.ad_load_dialog, null));
                    k.setCancelable(false);
                    k.show();
                    // Color 0 is fully transparent, so only the inflated dialog layout is visible.
                    k.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    final com.google.android.gms.ads.InterstitialAd j = new InterstitialAd(Video_Play_Activity.this);
                    AdView adView = AdManager.adView;
                    AdRequest c = new AdRequest.Builder().build();
                    j.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                    j.loadAd(c);
                    j.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            AdManager.adLoaded = false;
                            k.dismiss();
                            App_Application.playScreenOpen = false;
                            finish();
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            // The ad is shown only if the activity is still at least STARTED,
                            // which keeps a load that finishes after the screen went to the
                            // background from appearing over another app.
                            k.dismiss();
                            boolean currentActivityNewState = false;
                            if (Video_Play_Activity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                currentActivityNewState = true;
                            }
                            if (currentActivityNewState) {
                                AdManager.adLoaded = true;
                                j.show();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            AdManager.adLoaded = false;
                            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            p.setVariable("mytime", seconds);
                            App_Application.playScreenOpen = false;
                            Video_Play_Activity.this.finish();
                        }
                    });
                } else {
                    App_Application.playScreenOpen = false;
                    finish();
                }
            } else {
                // Without a network no ad can load, so back closes the screen at once.
                App_Application.playScreenOpen = false;
                finish();
            }
        } else {
            // Every way out of this method clears App_Application.playScreenOpen before finish, so
            // the flag is false whenever this screen closes through back.
            App_Application.playScreenOpen = false;
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The video, its overlay item and the play/pause icon all toggle playback, so a tap
        // anywhere on the video area acts the same.
        switch (view.getId()) {
            case R.id.list_item_video_clicker:
            case R.id.ivPlayPause:
            case R.id.videoView:
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                    return;
                } else {
                    this.videoView.start();
                    this.isUserSeeking = false;
                    return;
                }
            case R.id.imgHome:
                // finish is called before startActivity, so this screen is removed while a fresh
                // main screen starts.
                finish();
                startActivity(new Intent(this, Main_Activity.class));
                return;
            case R.id.imgWhatsApp:
                // Each targeted share first checks that the target package exists, so a missing
                // app produces a toast instead of an intent that cannot be delivered.
                if (isPackageInstalled("com.whatsapp")) {
                    shareVideoTo("com.whatsapp");
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed...", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.imgFacebook:
                if (isPackageInstalled("com.facebook.katana")) {
                    shareVideoTo("com.facebook.katana");
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not installed...", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.imgInstagram:
                if (isPackageInstalled("com.instagram.android")) {
                    shareVideoTo("com.instagram.android");
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram is not installed...", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.imgShare:
                try {
                    Intent share = new Intent();

                    // Above Lollipop the file is exposed through the "<package>.fileprovider"
                    // authority, and older levels use a plain file URI; an exception from
                    // getUriForFile, such as a path outside the provider's roots, ends in the
                    // toast below.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        shareUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", filePath);
                    } else {
                        shareUri = Uri.fromFile(filePath);
                    }
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, shareUri);
                    Intent chooser = Intent.createChooser(share, "Share video using");
                    startActivity(chooser);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to share the video", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_video_play);
        boolean appStatus = App_Application.playScreenOpen;
        urlLoc = getIntent().getStringExtra("android.intent.extra.TEXT");
        new File(urlLoc).exists();
        this.btnWhatsApp = (Button) findViewById(R.id.imgWhatsApp);
        this.btnFacebook = (Button) findViewById(R.id.imgFacebook);
        this.btnInstagram = (Button) findViewById(R.id.imgInstagram);
        this.btnShare = (Button) findViewById(R.id.imgShare);
        this.btnHome = (Button) findViewById(R.id.imgHome);
        this.btnWhatsApp.setOnClickListener(this);
        this.btnFacebook.setOnClickListener(this);
        this.btnInstagram.setOnClickListener(this);
        this.btnShare.setOnClickListener(this);
        this.btnHome.setOnClickListener(this);
        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        this.currentTimeView = (TextView) findViewById(R.id.tvDuration1);
        this.totalTimeView = (TextView) findViewById(R.id.tvDuration);
        this.playPauseImage = (ImageView) findViewById(R.id.ivPlayPause);
        this.seekBar = (SeekBar) findViewById(R.id.sbVideo);
        this.urlLoc = getIntent().getStringExtra("android.intent.extra.TEXT");
        this.filePath = new File(urlLoc);
        this.videoView.setVideoPath(this.urlLoc);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Preview");
        AdView adView = AdManager.adView;
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-MEDIUM.TTF"));
        // Registers this activity for the view's play/pause callbacks through the
        // MyVideoView.PlayPauseListener interface.
        this.videoView.setOnPlayPauseListner(this);
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseImage.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        Video_Preview_Activity.musicNeedsReload = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View view, String expectedStringName, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, expectedStringName, context, attributeSet);
    }

    @Override
    public void onDestroy() {
        this.videoView.stopPlayback();
        this.handler.removeCallbacks(this.progressUpdater);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, Main_Activity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd(this, (FrameLayout) findViewById(R.id.relative_bottom1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
        this.handler.removeCallbacks(this.progressUpdater);
        this.lastPosition = toSeekPosition(seekBar2.getProgress(), this.videoView.getDuration());
        this.videoView.seekTo(seekBar2.getProgress());
        // The updater restarts only if the video is playing; after a seek while paused the labels
        // keep their last values.
        if (this.videoView.isPlaying()) {
            startProgressUpdates();
        }
    }

    /**
     * getPackageInfo throws when the package is not found, and any exception here is treated as
     * the package not being installed.
     */
    public final boolean isPackageInstalled(String packagename) {
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Shows the cached native ad, or loads a new one into the container
    public final void loadNativeAd(final Activity activity, final FrameLayout container) {
        // The container is cleared first, so no older ad view stays on screen while a new ad
        // loads.
        container.removeAllViews();
        if (AdManager.nativeAd == null) {
            AdView adView = AdManager.adView;
            new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // The loaded ad is stored in the static AdManager.nativeAd, so later
                            // resumes take the cached branch instead of sending a new request.
                            AdManager.nativeAd = unifiedNativeAd;
                            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) Video_Play_Activity.this.getLayoutInflater()
                                    .inflate(R.layout.google_native_banner, null);
                            Video_Play_Activity.this.populateNativeAdView(AdManager.nativeAd, nativeAdView);
                            container.removeAllViews();
                            container.addView(nativeAdView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is dropped from the cache and a new load starts at
                            // once, so the same ad is not shown again.
                            AdManager.nativeAd = null;
                            Video_Play_Activity.this.loadNativeAd(activity, container);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            // After a failure the cache stays empty and the container stays
                            // cleared, and the next resume tries again.
                            AdManager.nativeAd = null;
                            String message = "onAdFailedToLoad: " + adError;
                        }
                    }).build().loadAd(new AdRequest.Builder().build());
        } else {
            // In the cached branch the ad view is looked up by id inside the inflated layout, and
            // the whole layout root is added to the container.
            View view = getLayoutInflater().inflate(R.layout.google_native_banner, null);
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);
            populateNativeAdView(AdManager.nativeAd, nativeAdView);
            container.removeAllViews();
            container.addView(view);
        }
    }

    // Converts a percentage progress into a position rounded down to whole seconds
    public int toSeekPosition(int progress, int durationMs) {
        // For example, progress 50 with a duration of 65,432 ms gives 65,432 / 1000 = 65 whole
        // seconds, then 0.5 × 65 = 32.5, cut to 32, and returns 32,000.
        return ((int) ((((double) progress) / 100.0d) * ((double) (durationMs / 1000)))) * 1000;
    }

    /**
     * setPackage sends the intent straight to the given app with no chooser. The read-URI grant
     * lets that app open the FileProvider URI, and startActivity throws if the app cannot take the
     * intent, which shows the toast. A missing file skips all of this and shows the download
     * toast.
     */
    public void shareVideoTo(String app) {
        if (this.filePath.exists()) {
            Uri urifile = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", filePath) : Uri.fromFile(filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(app);
            intent.putExtra(Intent.EXTRA_TEXT, "FillArt Effect By : https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, urifile);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {
                Toast.makeText(this, "Sharing App Not Installed", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "Please Download Video first...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the media, headline, body and call-to-action views with the ad view, fills them
     * with the ad's text, and calls setNativeAd only after all asset views are set.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() == null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // CENTER_CROP fills the media area with the ad image and crops whatever overflows.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView headlineView = (TextView) adView.findViewById(R.id.ad_headline);
        TextView notificationView = (TextView) adView.findViewById(R.id.ad_notification_view);
        TextView bodyView = (TextView) adView.findViewById(R.id.ad_body);
        Button callToActionButton = (Button) adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionButton);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    public void startProgressUpdates() {
        // Removing any pending copy first keeps repeated calls from running two loops at once,
        // which would make elapsedMillis advance twice as fast.
        try {
            this.handler.removeCallbacks(this.progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    /**
     * Moving the thumb does nothing while dragging; the video moves only when the drag ends in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar2, int i, boolean z) {
    }

}
