/*
 * Previews a slideshow of App_Application.selectedImages and hosts tabs for theme, duration, music
 * and a GIF overlay before export. onCreate starts Image_CreatorService, which fills
 * App_Application.previewFrames, while PlaybackController reposts itself on the main handler and
 * each tick calls advanceFrame to show the next ready frame and move the seek bar and time labels.
 * Music is a looping MediaPlayer that prepareMediaPlayer builds from appInstance.music, which
 * loadMusic sets from a raw resource copied to temp.mp3. startVideoCreation stops the preview and
 * starts create_VideoService1 behind a progress dialog; ads appear on resume, during export and on
 * exit.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ui.AdManager;
import app.ui.NetworkUtils;
import app.ui.PrefStore;
import app.preview.adapters.CategoryAdapter;
import app.preview.adapters.FrameAdapter;
import app.ui.audio.AudioSource;
import app.ui.callbacks.ImageSelectionAdListener;
import app.ui.callbacks.GifListErrorListener;
import app.ui.callbacks.GifListRequest;
import app.ui.callbacks.GifListResponseListener;
import app.ui.callbacks.NonGifClickListener;
import app.ui.callbacks.OpenSongEditRunnable;
import app.ui.callbacks.VideoPreviewSeekBarListener;
import app.util.storage.StoragePaths;
import app.imagedata.ImageData;
import app.imagedata.MediaEntry;
import app.imagedata.MediaItem;
import app.ui.listeners.PreviewCallback;
import app.ui.models.GifItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.Image_CreatorService;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.create_VideoService1;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.CircularFillableLoaders;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.FreshDownloadView;

/**
 * Acts as its own click listener for every tab and button and as the play seek bar's listener, so
 * onClick switches on the view id and the seek callbacks share the seeking flag with advanceFrame.
 */
public class Video_Preview_Activity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static request to rebuild the music; onResume checks it, calls loadMusic and clears it, so
     * one request causes one reload.
     */
    public static boolean musicNeedsReload = false;
    public static String currentSongPath = null;
    public static String exportedVideoPath;
    public String cachedPath;
    public String extraPath;
    /**
     * Index of the next preview frame; advanceFrame wraps it by the number of frames already built
     * before use and increments it after, and the seek bar progress mirrors it. At 30 frames per
     * image, 10 images give a range of 0 to 300.
     */
    public int currentFrame = 0;
    /**
     * Main-thread handler that runs PlaybackController for each frame tick; removeCallbacks on it
     * is how resumePlayback, update, startVideoCreation and onDestroy cut the tick chain.
     */
    public Handler handler = new Handler();
    /**
     * True only while the user drags the play seek bar; it makes onProgressChanged clamp the
     * position and seek the music, and keeps advanceFrame from overwriting the dragged position.
     */
    public boolean seeking = false;
    public File downloadedFile;
    /**
     * Built during field initialisation with this activity, so it exists before onCreate calls
     * resumePlayback; this same instance is the Runnable posted to and removed from handler.
     */
    public PlaybackController playbackController = new PlaybackController(this);
    /**
     * Starts empty; onActivityResult compares it index by index with
     * App_Application.selectedImages to decide whether the selection changed.
     */
    public ArrayList<ImageData> selectedImages = new ArrayList<>();
    /**
     * Default of 4 seconds until onCreate copies App_Application.secondsPerImage; it sets both the
     * tick delay (seconds times 50 ms) and the time labels.
     */
    public float secondsPerImage = 4.0F;
    public RequestManager glideRequests;
    /**
     * Refers to the App_Application.selectedImages list itself after onCreate and
     * onActivityResult, so its size drives the seek bar maximum and the end time.
     */
    public ArrayList<ImageData> imageList;
    /**
     * Null until prepareMediaPlayer succeeds; each use in this class checks for null first.
     */
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public TextView currentTimeText, endTimeText;
    public ImageView previewImage;
    public View playPauseView;
    public ImageView frameView;
    public RecyclerView themeRecycler;
    public LinearLayout themeLayout, musicLayout, durationLayout, subThemeLayout, subDurationLayout, subMusicLayout;
    public ImageView themeIcon, musicIcon, durationIcon;
    public View themeIndicator, themeIndicator2, musicIndicator, musicIndicator2, durationIndicator, durationIndicator2, gifOverlayView, gifOverlayAltView;
    public FrameAdapter themeAdapter;
    public LinearLayout addMusicLayout;
    public TextView songNameText;
    public ImageView addAnotherButton, deleteButton;
    public TextView progressText;
    public TextView cancelText;
    public TextView headerText;
    public ShimmerFrameLayout shimmerLayout;
    public App_Application appInstance;
    public FreshDownloadView downloadView;
    public CategoryAdapter categoryAdapter;
    public ImageView backButton, doneButton, nonGifView;
    public ImageView previewIcon;
    /**
     * Loading overlay; while it is visible resumePlayback does not start the music, and
     * advanceFrame hides it and starts the music once a frame after the first is shown.
     */
    public View loaderView;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public String selectedGifUrl;
    public String selectedGifName;
    public ImageView placeholderIcon;
    public CircularFillableLoaders circularLoader;
    /**
     * Export progress dialog built by startVideoCreation; onDestroy dismisses it if it is still
     * showing.
     */
    public Dialog loadingDialog;
    public Dialog exitDialog;
    public ImageView gifLoadView;
    public RecyclerView gifRecycler;
    public DiscreteSeekBar durationSeekBar;
    public ImageView overlayIcon;
    public LinearLayout overlayItemLayout;
    public LinearLayout overlayLayout;
    public EditText durationEditText;
    public float durationSeconds;
    public float touchY;

    /**
     * With a user-chosen song this only resumes playback. Otherwise a worker thread copies the
     * current App_Application.audioSource raw resource into temp.mp3, registers it through
     * appInstance.setMusic, and then, back on the UI thread, rebuilds the player and resumes. Any
     * exception in the copy is swallowed, so the UI step still runs with whatever music was set
     * before.
     */
    public void loadMusic() {
        SharedPreferences sharedPreferences = getSharedPreferences("rate", 0);
        String strretrieve = sharedPreferences.getString("value1", null);

        if (App_Application.customMusicSelected) {
            this.playbackController.resumePlayback();
        } else {
            (new Thread() {
                @Override
                public void run() {
                    int bytesRead;
                    AudioSource audioSource = App_Application.audioSource;

                    try {
                        File audioFile;
                        OutputStream audioWriter;
                        File appDirectory = StoragePaths.tempDirectory;
                        // mkdirs returns false when the directory already exists, which is not
                        // treated as an error; if the directory cannot be made, opening the output
                        // file below throws instead.
                        appDirectory.mkdirs();
                        audioFile = new File(appDirectory, "temp.mp3");

                        // An old copy is removed first so the output stream writes a fresh file
                        // for the current source.
                        if (audioFile.exists()) {
                            StoragePaths.deleteFile(audioFile);
                        }
                        //Open a Stream to read from the raw resource :

                        InputStream audioStream = Video_Preview_Activity.this.getResources().openRawResource(audioSource.getRawResId());

                        // Prepare a stream to write the file :
                        audioWriter = new FileOutputStream(audioFile);

                        // Write to the file
                        byte[] buffer = new byte[1024]; // 1 ko
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream. Example: a 2500-byte resource is written as 1024, 1024 and 452
                        // bytes.
                        while ((bytesRead = audioStream.read(buffer)) > 0) {
                            audioWriter.write(buffer, 0, bytesRead);
                        }
                        audioStream.close();
                        audioWriter.close();

                        MediaPlayer mp = new MediaPlayer();
                        mp.setDataSource(audioFile.getAbsolutePath());
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp.prepare();
                        final MediaEntry mediaEntry = new MediaEntry();
                        mediaEntry.filePath = audioFile.getAbsolutePath();
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mediaEntry.duration = mp.getDuration();
                                mp.stop();
                                mp.release();

                            }
                        });

                        // Sets the default track as appInstance.music, which prepareMediaPlayer
                        // reads next.
                        Video_Preview_Activity.this.appInstance.setMusic(mediaEntry);
                    } catch (Exception e) {

                    }
                    // resumePlayback starts a view animation and posts to the main handler, so
                    // this step is sent to the UI thread; it runs even if the copy threw.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Video_Preview_Activity.this.prepareMediaPlayer();
                            playbackController.resumePlayback();
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Results other than RESULT_OK change nothing. Request 37 follows a song pick and 44 an image
     * reselection; 44 and 45 may restart Image_CreatorService so previewFrames match the current
     * images, and reset the seek bar range to 30 steps per image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 37) {
            // Marks the song as user-chosen so loadMusic will not replace it with the default
            // track, and rewinds to frame 0.
            App_Application.customMusicSelected = true;
            this.currentFrame = 0;
            this.songNameText.setText("1.6");
            Video_Preview_Activity.this.songNameText.setText(this.appInstance.music.title);
            this.addAnotherButton.setVisibility(View.VISIBLE);
            this.deleteButton.setVisibility(View.VISIBLE);

            // Rebuilds the player from the new appInstance.music; it is not started here, resuming
            // playback starts it.
            prepareMediaPlayer();
        } else if (requestCode == 44) {
            boolean changed = false;
            // The selection counts as changed when the old list is longer, or when any index of
            // the old list holds a different path. Example: old [a,b] and new [a,c,d] differ at
            // index 1; old [a,b] and new [a,b,c] are not seen as changed.
            if (this.selectedImages.size() <= App_Application.selectedImages.size()) {
                for (int i = 0; i < this.selectedImages.size(); i++) {
                    if (!this.selectedImages.get(i).imagePath.equals(App_Application.selectedImages.get(i).imagePath)) {
                        App_Application.imagesChanged = true;
                        changed = true;
                        break;
                    }
                }
            } else {
                App_Application.imagesChanged = true;
                changed = true;
            }
            if (changed) {
                // The running frame builder is stopped and playback rewound before the restart, so
                // frames of the old images are not mixed with new ones.
                stopService(new Intent(getApplicationContext(), Image_CreatorService.class));
                playbackController.stopPlayback();

                // The restart waits one second after stopService; it then clears previewFrames,
                // lifts frameLimit to Integer.MAX_VALUE and starts the service again with the
                // selected theme.
                this.seekBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        App_Application.imagesChanged = false;
                        App_Application.previewFrames.clear();
                        App_Application.frameLimit = Integer.MAX_VALUE;
                        Intent intent = new Intent(Video_Preview_Activity.this.getApplicationContext(), Image_CreatorService.class);
                        intent.putExtra("selected_theme", appInstance.getSelectedTheme(Video_Preview_Activity.this.getApplicationContext()));
                        startService(intent);
                    }
                }, 1000);
                int size = (int) (((float) this.imageList.size()) * this.secondsPerImage);
                this.imageList = App_Application.selectedImages;


                // 30 seek steps per image: 5 images give a maximum of 150.
                this.seekBar.setMax(App_Application.selectedImages.size() * 30);
                // Formats whole seconds as mm:ss; 40 seconds gives 00:40 and 75 gives 01:15.
                this.endTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size / 60), Integer.valueOf(size % 60)));


            } else {
                // Same images: frames are rebuilt only if the builder has finished, and then
                // playback starts again from frame 0; a builder still running is left alone.
                if (Image_CreatorService.isFinished) {
                    App_Application.imagesChanged = false;
                    App_Application.previewFrames.clear();
                    App_Application.frameLimit = Integer.MAX_VALUE;
                    Intent intent = new Intent(getApplicationContext(), Image_CreatorService.class);
                    intent.putExtra("selected_theme", this.appInstance.getSelectedTheme(getApplicationContext()));
                    startService(intent);
                    this.currentFrame = 0;
                    this.seekBar.setProgress(0);
                }
                int size = (int) (((float) this.imageList.size()) * this.secondsPerImage);
                this.imageList = App_Application.selectedImages;


                this.seekBar.setMax(App_Application.selectedImages.size() * 30);
                this.endTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size / 60), Integer.valueOf(size % 60)));
            }


        } else if (requestCode == 45) {
            this.playbackController.stopPlayback();
            // Restarts the builder if it has finished or is not running at all; the rewind below
            // happens either way.
            if (Image_CreatorService.isFinished || !App_Application.isServiceRunning(this.appInstance, Image_CreatorService.class)) {
                App_Application.imagesChanged = false;
                App_Application.previewFrames.clear();
                App_Application.frameLimit = Integer.MAX_VALUE;
                Intent intent = new Intent(getApplicationContext(), Image_CreatorService.class);
                intent.putExtra("selected_theme", this.appInstance.getSelectedTheme(getApplicationContext()));
                startService(intent);
            }
            this.currentFrame = 0;
            this.seekBar.setProgress(0);
            // End time from the current selection: 6 images at 4 seconds give 24, shown as 00:24.
            int size = (int) (((float) App_Application.selectedImages.size()) * this.secondsPerImage);
            this.imageList = App_Application.selectedImages;

            this.seekBar.setMax(App_Application.selectedImages.size() * 30);
            this.endTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size / 60), Integer.valueOf(size % 60)));
        }
    }

    /**
     * Fills the given container with a native ad. A cached AdManager.nativeAd is shown at once;
     * otherwise one is requested and cached when it arrives. The container is emptied first so a
     * repeated call never stacks two ad views.
     */
    public final void loadNativeAd(final Activity context, final RelativeLayout bottom) {
        bottom.removeAllViews();

        if (AdManager.nativeAd == null) {
            AdView adView = AdManager.adView;

            AdLoader adLoader = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                            // Cached so the next call shows this ad without a new request.
                            AdManager.nativeAd = unifiedNativeAd;
                            View inflatedView = getLayoutInflater().inflate(R.layout.google_native_backpress, null);

                            UnifiedNativeAdView nativeView = (UnifiedNativeAdView) inflatedView.findViewById(R.id.ad_view);
                            populateNativeAdView(AdManager.nativeAd, nativeView);

                            bottom.removeAllViews();
                            bottom.addView(inflatedView);
                        }

                    })

                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Clearing the cache lets the next call request again.
                            AdManager.nativeAd = null;
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is dropped and a new one is loaded into the same
                            // container, so the used ad is not shown again.
                            AdManager.nativeAd = null;
                            loadNativeAd(context, bottom);
                        }
                    })

                    .build();


            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            View inflatedView = getLayoutInflater().inflate(R.layout.google_native_backpress, null);
            UnifiedNativeAdView nativeView = (UnifiedNativeAdView) inflatedView.findViewById(R.id.ad_view);
            populateNativeAdView(AdManager.nativeAd, nativeView);
            bottom.removeAllViews();
            bottom.addView(inflatedView);
        }


    }


    /**
     * Asks for confirmation in a non-cancellable dialog instead of leaving at once; only the yes
     * button finishes the activity, after an interstitial when one is due.
     */
    @Override
    public void onBackPressed() {
        this.exitDialog = new Dialog(this, android.R.style.Theme_NoTitleBar);
        this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.exitDialog.setCancelable(false);
        this.exitDialog.setCanceledOnTouchOutside(false);
        this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.exitDialog.setContentView((int) R.layout.back_dialog);
        TextView yesTextView = (TextView) this.exitDialog.findViewById(R.id.btn_yes);
        TextView noTextView = (TextView) this.exitDialog.findViewById(R.id.btn_no);


        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity context = Video_Preview_Activity.this;
                final PrefStore store = new PrefStore(context);
                // Each way out clears customMusicSelected, so a later loadMusic copies the default
                // track again.
                if (AdManager.adsEnabled) {

                if (AdManager.isNetworkAvailable(context)) {
                    // Current time in whole seconds since the epoch, compared with the seconds
                    // stored under mytime when the last interstitial closed.
                    int nowInMinutes = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

                    // An interstitial is tried only once the gap reaches
                    // AdManager.retryDelaySeconds. Example: closed at 1000 and now 1030 gives a
                    // gap of 30; if that is below the delay the screen closes with no ad.
                    if ((nowInMinutes - store.getVariable("mytime")) >= AdManager.retryDelaySeconds) {
                        // A blocking dialog covers the wait while the interstitial loads; the
                        // loaded and failed paths both dismiss it.
                        final Dialog dialog = new Dialog(Video_Preview_Activity.this);
                        View dialogLayout = LayoutInflater.from(Video_Preview_Activity.this).inflate(R.layout.ad_load_dialog, null);
                        dialog.setContentView(dialogLayout);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final InterstitialAd interstitialAd = new InterstitialAd(Video_Preview_Activity.this);
                        AdView adView = AdManager.adView;

                         interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                        interstitialAd.loadAd(new AdRequest.Builder().build());
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdLoaded() {
                                boolean state;
                                dialog.dismiss();


                                // The ad is shown only if the activity is at least STARTED;
                                // otherwise the wait dialog goes and the screen stays open, with
                                // neither ad nor finish.
                                if (Video_Preview_Activity.this.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                    state = true;
                                } else {
                                    state = false;
                                }
                                if (state) {
                                    AdManager.adLoaded = true;
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                AdManager.adLoaded = false;
                                dialog.dismiss();
                                App_Application.customMusicSelected = false;
                                Video_Preview_Activity.this.finish();
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdClosed() {
                                AdManager.adLoaded = false;
                                // Saves the close time so an exit within retryDelaySeconds skips
                                // the ad.
                                int Mynowtime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                store.setVariable("mytime", Mynowtime);
                                App_Application.customMusicSelected = false;
                                Video_Preview_Activity.this.finish();
                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
                    } else {
                        App_Application.customMusicSelected = false;
                        Video_Preview_Activity.this.finish();
                    }
                } else {
                    // Without a network no ad can load, so the screen closes at once.
                    App_Application.customMusicSelected = false;
                    Video_Preview_Activity.this.finish();
                }
            } else {
                    App_Application.customMusicSelected = false;
                    context.finish();
                }
            }
        });
        // No only closes the dialog; playback state is untouched.
        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Video_Preview_Activity.this.exitDialog.dismiss();
            }
        });
        this.exitDialog.show();
    }

    /**
     * Single handler for every button and tab wired in onCreate; each case returns, so one click
     * runs one action.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.icBack:
                onBackPressed();
                return;
            case R.id.icDone:
                startVideoCreation();
                return;
            case R.id.ivAddAnother:
                this.loaderView.setVisibility(View.GONE);
                // Hides the loader, then opens the song editor through OpenSongEditRunnable.
                runOnUiThread(new OpenSongEditRunnable(this));
                return;
            case R.id.ivDelete:
                // Removing the user's song pauses, resets the label and buttons, then restores the
                // default track on a worker thread the same way loadMusic does; unlike loadMusic,
                // playback is left paused afterwards.
                this.playbackController.pausePlayback();
                this.songNameText.setText("1.6");
                this.songNameText.setText(getResources().getString(R.string.tap_to_music));
                this.addAnotherButton.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.GONE);

                (new Thread() {
                    @Override
                    public void run() {
                        int bytesRead;
                        AudioSource audioSource = App_Application.audioSource;


                        try {
                            File audioFile;
                            OutputStream audioWriter;
                            File appDirectory = StoragePaths.tempDirectory;
                            appDirectory.mkdirs();
                            audioFile = new File(appDirectory, "temp.mp3");
                            if (audioFile.exists()) {
                                StoragePaths.deleteFile(audioFile);
                            }
                            //Open a Stream to read from the raw resource :
                            InputStream audioStream = Video_Preview_Activity.this.getResources().openRawResource(audioSource.getRawResId());
                            // Prepare a stream to write the file :
                            audioWriter = new FileOutputStream(audioFile);

                            // Write to the file
                            byte[] buffer = new byte[1024]; // 1 ko
                            while ((bytesRead = audioStream.read(buffer)) > 0) {
                                audioWriter.write(buffer, 0, bytesRead);
                            }
                            audioStream.close();
                            audioWriter.close();
                            MediaPlayer mp = new MediaPlayer();
                            mp.setDataSource(audioFile.getAbsolutePath());
                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mp.prepare();
                            final MediaEntry mediaEntry = new MediaEntry();
                            mediaEntry.filePath = audioFile.getAbsolutePath();
                            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mediaEntry.duration = mp.getDuration();
                                    mp.stop();
                                    mp.release();


                                }
                            });

                            Video_Preview_Activity.this.appInstance.setMusic(mediaEntry);
                        } catch (Exception e) {

                        }
                        // Only the player is rebuilt here; it is not started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Video_Preview_Activity.this.prepareMediaPlayer();

                            }
                        });
                    }
                }).start();
                return;
            case R.id.llAddMusic:
                loaderView.setVisibility(View.GONE);
                runOnUiThread(new OpenSongEditRunnable(this));
                return;
            case R.id.llDuration:
                // Tab pattern: all tabs are reset, this one is highlighted, the GIF list is
                // hidden, and its panel is shown only if not already showing, so a second tap
                // leaves it open.
                this.resetTabIcons();
                durationIcon.setImageResource(R.drawable.ic_duration_press);
                durationIndicator.setVisibility(View.VISIBLE);
                durationIndicator2.setVisibility(View.GONE);
                this.overlayItemLayout.setVisibility(View.GONE);
                if (this.subDurationLayout.getVisibility() != View.VISIBLE) {
                    this.hideSubMenus();
                    this.subDurationLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.llMusic:
                this.resetTabIcons();
                this.musicIcon.setImageResource(R.drawable.ic_music_press);
                this.musicIndicator.setVisibility(View.VISIBLE);
                this.musicIndicator2.setVisibility(View.GONE);
                this.overlayItemLayout.setVisibility(View.GONE);
                if (this.subMusicLayout.getVisibility() != View.VISIBLE) {
                    this.hideSubMenus();
                    this.subMusicLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.llTheme:
                this.resetTabIcons();
                this.themeIcon.setImageResource(R.drawable.ic_theme_press);
                this.themeIndicator.setVisibility(View.VISIBLE);
                this.themeIndicator2.setVisibility(View.GONE);
                this.overlayItemLayout.setVisibility(View.GONE);
                if (this.subThemeLayout.getVisibility() != View.VISIBLE) {
                    this.hideSubMenus();
                    this.subThemeLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // The GIF tab hides all three sub-panels and shows the overlay list instead.
            case R.id.ll_ovarlay:
                hideSubMenus();
                resetTabIcons();
                gifOverlayView.setVisibility(View.VISIBLE);
                gifOverlayAltView.setVisibility(View.GONE);
                overlayIcon.setImageResource(R.drawable.ic_gif_press);
                overlayItemLayout.setVisibility(View.VISIBLE);
                return;
            // Tapping the preview toggles between resume and pause by the controller's isPaused
            // flag.
            case R.id.video_clicker:
                if (this.playbackController.isPaused) {
                    this.playbackController.resumePlayback();
                } else {
                    this.playbackController.pausePlayback();
                }
                return;

            default:
                return;
        }
    }

    /**
     * Order matters: Image_CreatorService starts before the views are bound so frames begin to
     * build at once, and imageList, secondsPerImage and the seek bar maximum are set before
     * loadMusic and resumePlayback start the frame chain.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        new ProgressDialog(this);


        // Requests the GIF list from AdManager.gifUrl through Volley; the response and error
        // listeners run later on the main thread.
        Volley.newRequestQueue(this).add(new GifListRequest(this, 1, AdManager.gifUrl, new GifListResponseListener(this), new GifListErrorListener(this)));
        this.appInstance = App_Application.instance;
        // Frames of an earlier preview are discarded before the builder starts again.
        App_Application.previewFrames.clear();
        App_Application.imagesChanged = false;
        Intent blurCreateServiceIntent = new Intent(Video_Preview_Activity.this.getApplicationContext(), Image_CreatorService.class);
        blurCreateServiceIntent.putExtra("selected_theme", Video_Preview_Activity.this.appInstance.getSelectedTheme(Video_Preview_Activity.this.getApplicationContext()));
        startService(blurCreateServiceIntent);
        // Keeps the screen on while this window is shown, so playback is not cut by the device
        // sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.backButton = (ImageView) findViewById(R.id.icBack);
        this.doneButton = (ImageView) findViewById(R.id.icDone);
        this.nonGifView = (ImageView) findViewById(R.id.nongif);
        this.loaderView = findViewById(R.id.flLoader);
        this.previewImage = (ImageView) findViewById(R.id.previewImageView1);
        this.frameView = (ImageView) findViewById(R.id.ivFrame);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
        this.endTimeText = (TextView) findViewById(R.id.tvEndTime);
        this.currentTimeText = (TextView) findViewById(R.id.tvTime);
        this.playPauseView = findViewById(R.id.ivPlayPause);
        this.themeRecycler = (RecyclerView) findViewById(R.id.rvTheme);
        this.durationSeekBar = (DiscreteSeekBar) findViewById(R.id.durSeekBar);
        this.themeLayout = (LinearLayout) findViewById(R.id.llTheme);
        this.durationLayout = (LinearLayout) findViewById(R.id.llDuration);
        this.musicLayout = (LinearLayout) findViewById(R.id.llMusic);
        this.subThemeLayout = (LinearLayout) findViewById(R.id.llSubTheme);
        this.subDurationLayout = (LinearLayout) findViewById(R.id.llSubDuration);
        this.subMusicLayout = (LinearLayout) findViewById(R.id.llSubMusic);
        this.themeIcon = (ImageView) findViewById(R.id.textTheme);
        this.durationIcon = (ImageView) findViewById(R.id.textDur);
        this.musicIcon = (ImageView) findViewById(R.id.textMusic);
        this.themeIndicator = findViewById(R.id.viewTheme1);
        this.themeIndicator2 = findViewById(R.id.viewTheme2);
        this.durationIndicator = findViewById(R.id.viewDur1);
        this.durationIndicator2 = findViewById(R.id.viewDur2);
        this.musicIndicator = findViewById(R.id.viewMusic1);
        this.gifOverlayView = findViewById(R.id.viewgifoverlay);
        this.gifOverlayAltView = findViewById(R.id.viewgifoverlay1);
        this.musicIndicator2 = findViewById(R.id.viewMusic2);
        this.addMusicLayout = (LinearLayout) findViewById(R.id.llAddMusic);
        this.songNameText = (TextView) findViewById(R.id.txtSongName);
        this.addAnotherButton = (ImageView) findViewById(R.id.ivAddAnother);
        this.deleteButton = (ImageView) findViewById(R.id.ivDelete);
        this.gifLoadView = (ImageView) findViewById(R.id.gifload);
        this.overlayIcon = (ImageView) findViewById(R.id.textoverlay);
        this.overlayItemLayout = (LinearLayout) findViewById(R.id.llovarlay_item);
        this.overlayLayout = (LinearLayout) findViewById(R.id.ll_ovarlay);
        this.gifRecycler = (RecyclerView) findViewById(R.id.gif);
        this.gifRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Theme is the default tab: highlighted, with its panel open.
        resetTabIcons();
        this.themeIcon.setImageResource(R.drawable.ic_theme_press);
        this.themeIndicator.setVisibility(View.VISIBLE);
        this.themeIndicator2.setVisibility(View.GONE);
        this.hideSubMenus();
        this.subThemeLayout.setVisibility(View.VISIBLE);
        this.nonGifView.setOnClickListener(new NonGifClickListener(this));
        this.secondsPerImage = App_Application.secondsPerImage;
        LayoutInflater from = LayoutInflater.from(this);
        this.glideRequests = Glide.with(this);
        this.appInstance = App_Application.instance;
        this.imageList = App_Application.selectedImages;
        // 30 preview frames per image
        this.seekBar.setMax(this.imageList.size() * 30);


        // Total length is images times seconds per image, truncated to whole seconds: 7 images at
        // 2.5 seconds give 17.5, shown as 00:17.
        int size = (int) (((float) this.imageList.size()) * this.secondsPerImage);
        this.endTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size / 60), Integer.valueOf(size % 60)));
        this.themeAdapter = new FrameAdapter(this);
        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // One-row grid with orientation 0, horizontal, so the themes scroll sideways.
        this.themeRecycler.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 1, 0, false);
        this.themeRecycler.setItemAnimator(new DefaultItemAnimator());
        this.themeRecycler.setLayoutManager(gridLayoutManager);
        this.themeRecycler.setItemAnimator(new DefaultItemAnimator());
        this.themeRecycler.setAdapter(this.themeAdapter);
        // The first chosen image is shown until frames are ready; an empty selection only skips
        // this.
        try {
            this.glideRequests.load(App_Application.selectedImages.get(0).imagePath).into(Video_Preview_Activity.this.previewImage);
        } catch (IndexOutOfBoundsException e) {
        }
        this.loadMusic();
        this.playbackController.resumePlayback();
        // The discrete bar takes whole numbers, so 2.5 seconds per image shows as 2.
        this.durationSeekBar.setProgress((int) this.secondsPerImage);
        this.durationSeekBar.setOnProgressChangeListener(new VideoPreviewSeekBarListener(this));
        this.backButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.findViewById(R.id.video_clicker).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.addMusicLayout.setOnClickListener(this);
        this.addAnotherButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.themeLayout.setOnClickListener(this);
        this.durationLayout.setOnClickListener(this);
        this.musicLayout.setOnClickListener(this);

        this.overlayLayout.setOnClickListener(this);
        for (int i = 0; i < this.imageList.size(); i++) {
            String imagePath = this.imageList.get(i).imagePath;

        }
        ArrayList<GifItem> gifItems = NetworkUtils.gifList;


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        menu.removeItem(R.id.menu_clear);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    /**
     * Dismisses a showing export dialog so its window is not leaked, removes the pending frame
     * tick so advanceFrame does not run after destruction, and releases the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.handler.removeCallbacks(this.playbackController);
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_done) {
            this.startVideoCreation();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Pauses music and sets isPaused; a tick already posted still advances one frame but posts no
     * further tick.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.playbackController.pausePlayback();
    }

    /**
     * Every change, from the user or from code, is copied to currentFrame. While dragging,
     * progress is clamped to the secondary progress, which is the count of frames already built,
     * the frame is shown, and the music moves to the matching time.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.currentFrame = progress;
        if (this.seeking) {
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            this.advanceFrame();

            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                try {
                    // Frame to milliseconds is frame / 30 * secondsPerImage * 1000, wrapped by the
                    // track length. Example: frame 60 at 4 seconds is 8000 ms, and with a 5000 ms
                    // track it seeks to 3000. A zero duration throws ArithmeticException, which is
                    // ignored.
                    player.seekTo(((int) (((((float) this.currentFrame) / 30.0f) * this.secondsPerImage) * 1000.0f)) % player.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (ArithmeticException unused) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (musicNeedsReload) {
            loadMusic();
            musicNeedsReload = false;
        }
        // Registers a fresh PreviewProgressHolder while this activity is in front; onStop clears
        // it.
        App_Application.previewCallback = new PreviewProgressHolder();


        RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.relative_bottom);
        // When no banner load is running, a new adaptive banner is made whose width is the screen
        // width in dp: 1080 px at density 3 gives 360.
        if (!AdManager.loading) {
            // A banner added here on an earlier resume that has not loaded gives way to the new one.
            if (AdManager.adView != null && AdManager.adView.getParent() == nativeAdContainer) {
                nativeAdContainer.removeView(AdManager.adView);
            }
            AdManager.adView = new AdView(this);
            AdManager.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            DisplayMetrics adWidthPixels = AdManager.displayMetrics(getWindowManager().getDefaultDisplay());
            AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    this, /* context */
                    (int) (adWidthPixels.widthPixels / adWidthPixels.density)
            );
            AdManager.adView.setAdSize(size);
            nativeAdContainer.addView(AdManager.adView);
            AdManager.adView.loadAd(adRequest);
            AdManager.adView.setAdListener(new ImageSelectionAdListener(this));
        } else if (AdManager.adView != null) {
            if (AdManager.adView.getParent() != null) {
                ((ViewGroup) AdManager.adView.getParent()).removeView(AdManager.adView);
            }
            nativeAdContainer.addView(AdManager.adView);
        }

    }

    /**
     * Starting a drag turns on seeking, which changes how onProgressChanged and advanceFrame treat
     * the seek bar.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seeking = true;
    }

    /**
     * Clears App_Application.previewCallback whether or not the export dialog is showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = this.loadingDialog;
        if (dialog == null || dialog.isShowing()) {
            App_Application.previewCallback = null;
        } else {
            App_Application.previewCallback = null;
        }
        Activity activity = this;
        Class<create_VideoService1> exportServiceClass = create_VideoService1.class;
        App_Application.isServiceRunning(activity, exportServiceClass);
    }

    /**
     * Ending the drag lets advanceFrame drive the seek bar again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seeking = false;
    }

    /**
     * Registers each asset view with the ad view, fills it from the ad, hides absent optional
     * assets, and calls setNativeAd last so the ad is bound to views already filled. A missing
     * icon is GONE and frees its space, while a missing price or store is INVISIBLE and keeps it.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() != null) {

        } else {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // Media is cropped to fill its view.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);

        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * One playback step, synchronized because both the handler tick and the seek bar callback call
     * it. At the end of the range it rewinds and stops; otherwise it shows frame currentFrame
     * among those built, then advances and refreshes the labels. Any exception, such as an empty
     * previewFrames making the modulo divide by zero, is caught and Glide's request manager is
     * fetched again.
     */
    public final synchronized void advanceFrame() {
        try {
            // Example: 5 images give a maximum of 150; reaching 150 resets to 0 and stops.
            if (this.currentFrame >= this.seekBar.getMax()) {
                this.currentFrame = 0;
                this.playbackController.stopPlayback();

            } else {

                // The first real frame hides the loader and starts the music, so the sound waits
                // for the picture.
                if (this.currentFrame > 0 && this.loaderView.getVisibility() == View.VISIBLE) {
                    this.loaderView.setVisibility(View.GONE);
                    if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.start();
                    }
                }

                // Secondary progress shows how many frames exist; onProgressChanged clamps drags
                // to it.
                this.seekBar.setSecondaryProgress(App_Application.previewFrames.size());
                // Wraps to the frames already built: with 40 ready and currentFrame 45 it shows
                // frame 5.
                this.currentFrame %= App_Application.previewFrames.size();

                this.glideRequests.load(App_Application.previewFrames.get(this.currentFrame))
                        .asBitmap()
                        .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                Video_Preview_Activity.this.previewImage.setImageBitmap(bitmap);
                            }
                        });

                this.currentFrame++;
                // Progress is not pushed while the user drags, so the thumb stays under the
                // finger.
                if (!this.seeking) {
                    this.seekBar.setProgress(this.currentFrame);
                }
                // Elapsed seconds are frame / 30 * secondsPerImage: frame 45 at 4 seconds is 6,
                // shown as 00:06.
                int size = (int) ((((float) this.currentFrame) / 30.0f) * this.secondsPerImage);
                int minutes = size / 60;
                int seconds = size % 60;
                this.currentTimeText.setText(String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)));
                int size2 = (int) (((float) this.imageList.size()) * this.secondsPerImage);
                this.endTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size2 / 60), Integer.valueOf(size2 % 60)));
            }
        } catch (Exception e) {

            // Recovery for any failure in the step; the frame counter keeps its value.
            this.glideRequests = Glide.with(Video_Preview_Activity.this);
        }
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    /**
     * Closes all three tab panels; callers then open one.
     */
    public final void hideSubMenus() {
        this.subThemeLayout.setVisibility(View.GONE);
        this.subDurationLayout.setVisibility(View.GONE);
        this.subMusicLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the player with a looping one for appInstance.music; nothing changes when no music
     * is set. If MediaPlayer.create returns null, setLooping throws and the NullPointerException
     * is swallowed, leaving mediaPlayer null.
     */
    public final void prepareMediaPlayer() {
        try {

            MediaEntry music = this.appInstance.music;
            if (music != null) {
                // The player of the song before is let go as the new one takes its place.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer.create(Video_Preview_Activity.this, Uri.parse(music.filePath));
                // Loops so the music keeps going while the frames play.
                this.mediaPlayer.setLooping(true);
                try {
                    this.mediaPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Puts all four tabs in the unselected look: plain icon, main indicator gone, secondary
     * indicator shown.
     */
    public final void resetTabIcons() {
        this.themeIcon.setImageResource(R.drawable.ic_theme);
        this.durationIcon.setImageResource(R.drawable.ic_duration);
        this.musicIcon.setImageResource(R.drawable.ic_music);
        this.overlayIcon.setImageResource(R.drawable.ic_gif);
        this.themeIndicator.setVisibility(View.GONE);
        this.durationIndicator.setVisibility(View.GONE);
        this.musicIndicator.setVisibility(View.GONE);
        this.gifOverlayView.setVisibility(View.GONE);
        this.themeIndicator2.setVisibility(View.VISIBLE);
        this.durationIndicator2.setVisibility(View.VISIBLE);
        this.musicIndicator2.setVisibility(View.VISIBLE);
        this.gifOverlayAltView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the music and the frame chain so preview work does not run alongside
     * create_VideoService1, then shows a non-cancellable progress dialog with a native ad. The
     * progress views are kept in fields so other code can update them.
     */
    public final void startVideoCreation() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.mediaPlayer.stop();
        }
        this.handler.removeCallbacks(this.playbackController);
        Intent blurCreateServiceIntent = new Intent(this, create_VideoService1.class);
        startService(blurCreateServiceIntent);

        this.loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setContentView((int) R.layout.custom_dialog);
        // The native ad goes into the dialog's bottom container.
        loadNativeAd(this, (RelativeLayout) loadingDialog.findViewById(R.id.relative_bottom_ads));
        GeometricProgressView progressView = (GeometricProgressView) this.loadingDialog.findViewById(R.id.animation11);

        this.downloadView = (FreshDownloadView) this.loadingDialog.findViewById(R.id.freshDownloadView1);

        this.circularLoader = (CircularFillableLoaders) this.loadingDialog.findViewById(R.id.circularProgress);
        this.circularLoader.setWaveColor(getResources().getColor(R.color.blue));
        this.progressText = (TextView) this.loadingDialog.findViewById(R.id.tvProgress);

        this.cancelText = (TextView) this.loadingDialog.findViewById(R.id.tvCancel);
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sets the shared exportCancelled flag, stops the running FFmpeg execution
                // through FFmpeg.cancel, stops the export service and closes the dialog.
                App_Application.exportCancelled = true;
                FFmpeg.cancel();
                Video_Preview_Activity.this.stopService(new Intent(Video_Preview_Activity.this.getApplicationContext(), create_VideoService1.class));
                Video_Preview_Activity.this.loadingDialog.dismiss();
            }
        });
        this.shimmerLayout = (ShimmerFrameLayout) this.loadingDialog.findViewById(R.id.shimmer_view_container);
        this.shimmerLayout.startShimmer();

        this.loadingDialog.show();



    }

    /**
     * Downloads one file from the URL in the first argument into PhotoVideoMaker/download on
     * external storage, named by its last path segment, behind a horizontal progress dialog. The
     * result string tells success from failure, and onPostExecute either shows the GIF over the
     * preview or falls back to no overlay.
     */
    public class VideoDownloadTask extends AsyncTask<String, String, String> {
        public String downloadDirPath;
        public ProgressDialog progressDialog;
        public String fileName;

        public VideoDownloadTask(NonGifClickListener nonGifClickListener) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Video_Preview_Activity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strArr) {
            InputStream input;

            OutputStream output;
            try {
                URL url = new URL(strArr[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // Content length in bytes, used for the percentage; a length of zero makes the
                // division below throw, which ends in the failure result.
                int totalSize = connection.getContentLength();
                // The body is read through a second stream from url.openStream with an 8 KB
                // buffer; the first connection supplies only the length.
                input = new BufferedInputStream(url.openStream(), 8192);
                String time = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());

                // The file name is the text after the last slash: a URL ending in /cats/fun.gif
                // gives fun.gif.
                fileName = strArr[0].substring(strArr[0].lastIndexOf('/') + 1, strArr[0].length());
                downloadDirPath = Environment.getExternalStorageDirectory() + File.separator + "PhotoVideoMaker/download/";
                File directory = new File(downloadDirPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                downloadedFile = new File(downloadDirPath + fileName);
                // Recorded before the copy, so gifPath already names the target file.
                NetworkUtils.gifPath = downloadedFile.getAbsolutePath();
                output = new FileOutputStream(downloadDirPath + fileName);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total = total + count;

                    // Percent done is total * 100 / totalSize: 512 of 2048 bytes gives 25.
                    publishProgress("" + (int) ((total * 100) / totalSize));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.getMessage();
                // This exact string is what onPostExecute tests to detect failure.
                return "Something went wrong";
            }
            return "Downloaded at: " + downloadDirPath + fileName;
        }

        @Override
        public void onProgressUpdate(String... strArr) {
            // The percent arrives as text and is parsed back to an int for the dialog.
            progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        /**
         * Runs on the UI thread after the download. Failure is detected by the exact error string
         * from doInBackground; success shows the file as an animated GIF in gifLoadView.
         */
        @Override
        public void onPostExecute(String str) {
            progressDialog.dismiss();
            if (str.equals("Something went wrong")) {
                // A partial file would pass for a downloaded GIF on the next tap, so it goes, and
                // no GIF is laid over.
                if (fileName != null) {
                    new File(downloadDirPath, fileName).delete();
                }
                new NonGifClickListener(Video_Preview_Activity.this).onClick(gifLoadView);
                Toast.makeText(Video_Preview_Activity.this, str, Toast.LENGTH_SHORT).show();
                return;
            }
            NetworkUtils.gifPath = downloadedFile.getAbsolutePath();
            // The GIF is drawn only if the activity still exists; Glide is given the application
            // context.
            if (!Video_Preview_Activity.this.isDestroyed()) {
                Glide.with(getApplicationContext()).load(NetworkUtils.gifPath).asGif().into(gifLoadView);
            }
            // The category adapter is notified so its items are redrawn after the download.
            categoryAdapter.notifyDataSetChanged();
            if (downloadedFile.exists()) {
                return;
            }

        }


    }

    /**
     * Frame clock of the preview. run advances one frame and reposts itself every secondsPerImage
     * * 50 ms until isPaused is set; resumePlayback and update restart that chain, pausePlayback
     * only stops reposting, and stopPlayback also rewinds the frame and the music. At 4 seconds
     * per image a tick comes every 200 ms.
     */
    public class PlaybackController implements Runnable {

        /**
         * Read by run and update to decide whether to post the next tick, and by the preview tap
         * to choose between resume and pause.
         */
        public boolean isPaused = false;
        public final Video_Preview_Activity activity;

        public PlaybackController(Video_Preview_Activity video_preview_activity) {
            new ArrayList<>();
            this.activity = video_preview_activity;
        }

        public void resumePlayback() {
            this.isPaused = false;
            // Music starts here only once the loader is gone; before that, advanceFrame starts it
            // with the first frame.
            if (this.activity.loaderView.getVisibility() != View.VISIBLE) {
                if (this.activity.mediaPlayer != null && !this.activity.mediaPlayer.isPlaying()) {
                    this.activity.mediaPlayer.start();
                }
            }
            Video_Preview_Activity video_preview_activity = this.activity;
            // One frame chain at a time: a second resume must not double the pace
            video_preview_activity.handler.removeCallbacks(video_preview_activity.playbackController);
            // Math.round keeps fractional seconds: 2.5 seconds per image gives a 125 ms tick.
            video_preview_activity.handler.postDelayed(video_preview_activity.playbackController, Math.round(this.activity.secondsPerImage * 50.0f));
            // Fades the play icon out over 500 ms and hides it at the end; fillAfter keeps it
            // transparent until then.
            Animation fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
            fadeOutAnim.setDuration(500L);
            fadeOutAnim.setFillAfter(true);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.playPauseView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    activity.playPauseView.setVisibility(View.VISIBLE);
                }
            });
            this.activity.playPauseView.startAnimation(fadeOutAnim);
        }

        /**
         * Sets isPaused so the chain stops after the next tick, pauses the music if it is playing,
         * and fades the play icon in over 500 ms.
         */
        public void pausePlayback() {
            this.isPaused = true;

            if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                this.activity.mediaPlayer.pause();
            }

            Animation pauseAnimation = new AlphaAnimation(0.0F, 1.0F);
            pauseAnimation.setDuration(500L);
            pauseAnimation.setFillAfter(true);
            this.activity.playPauseView.startAnimation(pauseAnimation);

            pauseAnimation.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationStart(Animation animation) {
                    activity.playPauseView.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAnimationEnd(Animation animation) {
                }


                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        /** Applies a changed secondsPerImage: the next frame comes at the new pace and the end time follows. */
        public void update() {
            // Cancels the pending tick so the next one is scheduled with the new delay.
            this.activity.handler.removeCallbacks(this.activity.playbackController);
            int size = (int) (((float) this.activity.imageList.size()) * this.activity.secondsPerImage);
            // Example: 12 images at 3 seconds give 36, shown as 00:36.
            this.activity.endTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size / 60), Integer.valueOf(size % 60)));
            if (!this.isPaused) {
                this.activity.handler.postDelayed(this.activity.playbackController, Math.round(this.activity.secondsPerImage * 50.0f));
            }
        }

        /**
         * Pauses, rewinds to frame 0, stops the music and rebuilds the player, since a stopped
         * MediaPlayer cannot start again without being prepared anew; the seek bar returns to 0.
         */
        public void stopPlayback() {

            pausePlayback();
            this.activity.currentFrame = 0;

            if (this.activity.mediaPlayer != null) {

                this.activity.mediaPlayer.stop();
            }

            this.activity.prepareMediaPlayer();
            this.activity.seekBar.setProgress(this.activity.currentFrame);
        }

        /**
         * Shows one frame, then posts itself again unless paused; this self-posting is the whole
         * playback loop.
         */
        @Override
        public void run() {

            this.activity.advanceFrame();

            if (!this.isPaused) {
                this.activity.handler.postDelayed(this.activity.playbackController, Math.round(this.activity.secondsPerImage * 50.0f));
            }
        }
    }

    /** The preview's export progress target, registered in App_Application.previewCallback while the preview is in front. */
    public class PreviewProgressHolder implements PreviewCallback {
        /**
         * The enclosing preview, reachable by code that gets this holder from
         * App_Application.previewCallback.
         */
        public final Video_Preview_Activity activity = Video_Preview_Activity.this;
    }
}
