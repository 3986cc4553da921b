/*
 * Writes a chosen segment of the loaded sound to a file on a worker thread. The progress dialog is
 * dismissed from that thread before any result is posted to the activity's handler. On the UI
 * thread, an output of 512 bytes or less is deleted and reported. A larger file is inserted into
 * MediaStore, returned as the activity result, set as the app's music, and the activity finishes.
 * Exceptions post a no-space or write error.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

import app.audio.SoundFile;
import app.imagedata.MediaEntry;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class SaveAudioFileThread extends Thread {
    final All_Song_Edit_Activity activity;
    final String filePath;
    final int startMs;
    final int endMs;
    final int durationMs;
    final CharSequence title;

    public SaveAudioFileThread(All_Song_Edit_Activity activity, String filePath, int startMs, int endMs, int durationMs, CharSequence title) {
        this.activity = activity;
        this.filePath = filePath;
        this.startMs = startMs;
        this.endMs = endMs;
        this.durationMs = durationMs;
        this.title = title;
    }

    @Override
    public void run() {
        File outFile = new File(filePath);
        try {
            // The segment is given as start and length, so start 2000 with end 9000 saves a length
            // of 7000 in the same units.
            activity.soundFile.saveSegment(outFile, startMs, endMs - startMs);
            // The written file is decoded once more with a listener that returns true on every
            // progress call. The result is discarded, so only a thrown exception changes the
            // outcome, through the catch below.
            SoundFile.create(filePath, new SoundFile.SoundFileProgressListener() {
                @Override
                public boolean onProgress(double fractionComplete) {
                    return true;
                }
            });
            activity.progressDialog.dismiss();

            final String finalPath = filePath;
            final int finalDurationMs = durationMs;
            // Dialogs, setResult and finish happen in this posted runnable on the activity's
            // handler, not on the worker thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // A file this small means the segment could not be written
                    if (outFile.length() <= 512L) {
                        // A file of 512 bytes or less is deleted, so no unusable file stays on
                        // disk, and a non-cancelable alert explains the failure.
                        outFile.delete();
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.alert_title_failure)
                                .setMessage(R.string.too_small_error)
                                .setPositiveButton(R.string.alert_ok_button, null)
                                .setCancelable(false)
                                .show();
                    } else {
                        long fileSize = outFile.length();
                        String artist = activity.getResources().getString(R.string.artist_name);
                        ContentValues values = new ContentValues();
                        // Raw MediaStore column names are used: _data holds the path and _size the
                        // byte length read just above.
                        values.put("_data", finalPath);
                        values.put("title", title.toString());
                        values.put("_size", Long.valueOf(fileSize));
                        values.put("mime_type", "audio/mpeg");
                        values.put("artist", artist);
                        // This column gets durationMs unchanged. The entry below gets it times
                        // 1000, so 5000 becomes 5,000,000. That int product is exact only while
                        // durationMs is at most 2,147,483.
                        values.put("duration", Integer.valueOf(finalDurationMs));
                        values.put("is_music", Boolean.TRUE);
                        // The returned intent carries the URI from the MediaStore insert.
                        activity.setResult(Activity.RESULT_OK, new Intent().setData(activity.getContentResolver()
                                .insert(MediaStore.Audio.Media.getContentUriForPath(finalPath), values)));
                        // The selected MediaEntry is changed in place, so every holder of that
                        // same object sees the new path and duration.
                        MediaEntry entry = activity.selectedSong;
                        entry.filePath = finalPath;
                        entry.duration = finalDurationMs * 1000;
                        // The app's music is set before finish, so the new track is in place when
                        // this screen closes.
                        App_Application.instance.setMusic(entry);
                        activity.finish();
                    }
                }
            });
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            final CharSequence finalErrorMessage;
            final Exception finalError;
            // Only this exact exception message picks the no-space text. Every other failure gets
            // the generic write error and keeps the exception for its trace.
            if ("No space left on device".equals(e.getMessage())) {
                finalErrorMessage = activity.getResources().getText(R.string.no_space_error);
                finalError = null;
            } else {
                finalErrorMessage = activity.getResources().getText(R.string.write_error);
                finalError = e;
            }
            // Both error branches end in the same showError call, posted to the UI thread. Only a
            // write error keeps its exception, whose trace is printed.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalError != null) finalError.printStackTrace();
                    activity.showError(finalErrorMessage);
                }
            });
        }
    }
}
