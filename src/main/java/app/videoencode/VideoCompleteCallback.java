/*
 * Finishes the GIF overlay run that VideoEncodeCallback starts with FFmpeg.executeAsync, working
 * entirely through the create_VideoService1 passed to the constructor. It reads that service's
 * videoFileName, totalDuration and startTimeMillis, so these must be set before the run ends, and
 * it checks the shared App_Application.exportCancelled flag.
 */
package app.videoencode;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.io.File;

import app.util.storage.StoragePaths;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.create_VideoService1;

/**
 * Ends the overlay pass. On code 0 it updates the notification, registers and scans videoFileName,
 * posts the ready notice and stops the service. Any other code but a cancel ends the export with
 * its message.
 */
public class VideoCompleteCallback implements ExecuteCallback {
    /**
     * The service whose fields name the output file and whose context posts the notification,
     * registers the file and stops itself.
     */
    public final create_VideoService1 service1;

    public VideoCompleteCallback(create_VideoService1 videoService) {

        this.service1 = videoService;
    }

    @Override
    public void apply(long executionId, int returnCode) {
        if (returnCode == 0 && !App_Application.exportCancelled) {
            System.gc();

            create_VideoService1 videoService = this.service1;
            StringBuilder sb = new StringBuilder();
            sb.append("Video created :");
            // Elapsed time is now minus the service's startTimeMillis, formatted by
            // StoragePaths.formatElapsed and appended after "Video created :".
            sb.append(StoragePaths.formatElapsed(System.currentTimeMillis()-this.service1.startTimeMillis  ));

            // setProgress(0, 0, false) removes the progress bar, and notify with id 1001 updates
            // any notification already shown under that id.
            videoService.notificationBuilder.setContentText(sb.toString()).setProgress(0, 0, false);
            videoService.notificationManager.notify(1001, videoService.notificationBuilder.build());
            this.service1.stopService(new Intent(this.service1, create_VideoService1.class));
            try {
                File file = new File(this.service1.videoFileName);
                String fileName  = this.service1.videoFileName;
                long length = file.length();
                String string = this.service1.getResources().getString(R.string.artist_name);
                ContentValues contentValues = new ContentValues();
                // The row gives the path, the size in bytes, an mp4 mime type, the artist text
                // from resources and a duration in milliseconds, e.g. totalDuration 12.5 seconds
                // stores 12500.0.
                contentValues.put("_data", fileName);
                contentValues.put("_size", Long.valueOf(length));
                contentValues.put("mime_type", "video/mp4");
                contentValues.put("artist", string);
                contentValues.put("duration", Float.valueOf(this.service1.totalDuration * 1000.0f));
                // Any exception from building or inserting the row is caught, so the media scan
                // and the ready notice below still run.
                this.service1.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Exception e) {
                 e.getMessage();
            }
            try {
                // Asks the media scanner to index the finished file through its file URI.
                this.service1.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(this.service1.videoFileName))));
            } catch (Exception e) {
                e.getMessage();
            }
            // VideoReadyRunnable runs on the main thread with the final file path.
            new Handler(Looper.getMainLooper()).post(this.service1.new VideoReadyRunnable(this.service1.videoFileName));
            this.service1.stopSelf();
        } else if (returnCode != 255) {
            // Code 255 is passed over silently; any other code is reported with its number, e.g.
            // "returnCode=1".
            this.service1.reportFailure(String.format("Async command execution failed with returnCode=%d.", Integer.valueOf(returnCode)));
        }
    }
}
