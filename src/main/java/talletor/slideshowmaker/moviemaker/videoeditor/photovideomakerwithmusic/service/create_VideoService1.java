/*
 * Exports the chosen music track by writing a one-line ffmpeg concat list for it and starting an
 * asynchronous FFmpeg run that copies it to audio.mp3 in the music folder. onHandleIntent sets up
 * the instance state for that run: start time, expected duration and the list and output files. It
 * then hands this service to FrameProgressLogger for statistics and to VideoEncodeCallback for
 * completion. reportFailure ends a failed run, and VideoReadyRunnable takes a finished path to the
 * preview screen: it sets progress to 100, stores the path and shows an ad-loading dialog when a
 * network is available.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.AdManager;
import app.ui.PrefStore;
import app.ui.callbacks.InterstitialVideoShareAdListener;
import app.ui.callbacks.ProgressUpdateRunnable;
import app.ui.listeners.PreviewCallback;
import app.util.storage.StoragePaths;
import app.videoencode.FrameProgressLogger;
import app.videoencode.VideoEncodeCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class create_VideoService1 extends IntentService {

    public App_Application application;
    public File audioListFile;
    public File audioMp3File;
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public long startTimeMillis;
    public float totalDuration;
    public String[] pathList;

    public String videoFileName;
    public static String lastVideoPath;

    public create_VideoService1() {
        super(create_VideoService1.class.getName());
    }


    /**
     * Builds a name such as video_ followed by the yyyy_MMM_dd_HH_mm_ss timestamp and .mp4.
     * Locale.ENGLISH keeps the month abbreviation in English on every device. The resolution is
     * one second, so two calls within the same second return the same name.
     */
    public final String createVideoFileName() {
        StringBuilder fileName = new StringBuilder("video_");
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        fileName.append(sdf.format(new Date()))
                .append(".mp4");
        return fileName.toString();
    }


    @Override
    public void onHandleIntent(Intent intent) {

        application = App_Application.instance;
        // A new export starts: a cancel of an earlier one no longer applies.
        App_Application.exportCancelled = false;

        notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.logo_128);

        // Taken before FFmpeg starts, so any elapsed time measured from it includes the audio
        // step.
        startTimeMillis = System.currentTimeMillis();
        // Expected length is the per-image time multiplied by the image count. For example, 3 s ×
        // 10 images = 30.
        totalDuration = App_Application.secondsPerImage * App_Application.selectedImages.size();

        File romDir = StoragePaths.tempDir;
        audioListFile = new File(romDir, "audio.txt");

        // Both earlier outputs are removed before each run. audio.txt is later opened in append
        // mode, so without this delete every export would add another line and ffmpeg would
        // concatenate the track once per earlier run.
        audioMp3File = new File(StoragePaths.musicDir, "audio.mp3");
        audioMp3File.delete();
        audioListFile.delete();

        // A quote in the path is written as '\'' so that the concat list reads it back whole.
        String txt = String.format("file '%s'", application.music.filePath.replace("'", "'\\''"));
        // The folder must exist before the list file can be created in it.
        if (!romDir.exists())
            romDir.mkdirs();
        // audio.mp3 is written into the music folder, which ffmpeg does not create.
        StoragePaths.musicDir.mkdirs();

        // This is the same path as audioListFile, so the command below reads exactly what is
        // written here.
        File file = new File(romDir, "audio.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Append mode is only safe because the file was deleted above; the list ends up with
            // the single file line.
            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
            buf.append(txt);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The concat demuxer reads the list file, and -safe 0 lets it accept the absolute music
        // path. -c copy copies the stream without re-encoding it.
        String[] command = new String[]{
                "-f", "concat",
                "-safe", "0",
                "-i", audioListFile.getAbsolutePath(),
                "-c", "copy",
                "-ac", "2",
                audioMp3File.getAbsolutePath()};

        // mobile-ffmpeg keeps one statistics callback for the whole process, so it is registered
        // before the run starts to catch this run's statistics.
        Config.enableStatisticsCallback(new FrameProgressLogger(this));
        // executeAsync returns at once, so onHandleIntent ends here and the result arrives later
        // in VideoEncodeCallback.
        FFmpeg.executeAsync(command, new VideoEncodeCallback(this));
    }

    /**
     * Ends an export whose FFmpeg step failed: the message shows, the preview's progress dialog
     * closes, and the service stops.
     */
    public void reportFailure(final String message) {
        // Toasts and dialogs must be touched on the main thread. stopSelf below runs right away on
        // the calling thread and does not wait for this post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(create_VideoService1.this, message, Toast.LENGTH_LONG).show();
                PreviewCallback previewCallback = App_Application.previewCallback;
                // The cast assumes the registered callback is a PreviewProgressHolder. When no
                // preview is registered, only the toast appears.
                if (previewCallback != null) {
                    ((Video_Preview_Activity.PreviewProgressHolder) previewCallback).activity.loadingDialog.dismiss();
                }
            }
        });
        stopSelf();
    }

    /**
     * Carries the finished video path into the preview activity. It only does work while a preview
     * callback is registered.
     */
    public class VideoReadyRunnable implements Runnable {
        public final String finalPath;

        public VideoReadyRunnable(String videoPath) {
            finalPath = videoPath;
        }

        @Override
        public void run() {

            PreviewCallback previewCallback = App_Application.previewCallback;

            if (previewCallback != null) {
                Video_Preview_Activity.PreviewProgressHolder previewProgressHolder = (Video_Preview_Activity.PreviewProgressHolder) previewCallback;

                // The final 100% update is posted only when the activity has a loader to draw it
                // on.
                if (previewProgressHolder.activity.circularLoader != null) {
                    previewProgressHolder.activity.runOnUiThread(
                            new ProgressUpdateRunnable(previewProgressHolder, 100.0F));
                }
                Video_Preview_Activity.currentSongPath = finalPath;
                Video_Preview_Activity activity = previewProgressHolder.activity;

                PrefStore prefStore = new PrefStore(activity);
                if (AdManager.isNetworkAvailable(activity)) {
                    // The dialog cannot be closed with the back button. It is handed to
                    // InterstitialVideoShareAdListener together with the ad and the preference
                    // store.
                    Dialog interstitialDialog = new Dialog(activity);
                    interstitialDialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null));
                    interstitialDialog.setCancelable(false);
                    interstitialDialog.show();
                    // The transparent background is applied after show, once the dialog's window
                    // exists.
                    interstitialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    InterstitialAd interstitialAd = new InterstitialAd(activity);
                    AdView bannerAdView = AdManager.adView;
                    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new InterstitialVideoShareAdListener(activity, interstitialDialog, interstitialAd, prefStore));
                } else {
                    Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                }
                // The activity's loading dialog is closed in both the online branch and the
                // offline branch.
                previewProgressHolder.activity.loadingDialog.dismiss();

            }
        }
    }
}
