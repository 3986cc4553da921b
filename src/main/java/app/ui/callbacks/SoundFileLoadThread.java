/*
 * Decodes the activity's audioFile on a worker thread and reports progress to the given listener.
 * A null result posts an error based on the file extension. Success either resets the waveform
 * state on the UI thread, when loadWaveform is set, or finishes the activity. An exception posts a
 * read error. Each path dismisses the progress dialog before any UI work goes through the handler.
 */
package app.ui.callbacks;

import java.util.Locale;

import app.audio.SoundFile;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class SoundFileLoadThread extends Thread {
    final All_Song_Edit_Activity activity;
    final SoundFile.SoundFileProgressListener progressListener;

    public SoundFileLoadThread(All_Song_Edit_Activity activity, SoundFile.SoundFileProgressListener progressListener) {
        this.activity = activity;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        try {
            activity.soundFile = SoundFile.create(activity.audioFile.getAbsolutePath(), progressListener);
            if (activity.soundFile == null) {
                activity.progressDialog.dismiss();
                // The name is lowercased with Locale.ENGLISH and split on dots. "Song.MP3x" gives
                // ["song", "mp3x"], so the message ends with "mp3x". A name without a dot gives
                // one part and the no-extension message.
                String[] components = activity.audioFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                String errorMessage = components.length < 2 ? activity.getResources().getString(R.string.no_extension_error) :
                        activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];

                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showError(errorMessage);
                    }
                });
                // Returning here keeps the success path from running with a null soundFile.
                return;
            }
            activity.progressDialog.dismiss();
            if (activity.loadWaveform)
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.waveformView.setSoundFile(activity.soundFile);
                        activity.waveformView.setDensity(activity.density);
                        activity.maxPos = activity.waveformView.getMaxPos();
                        // For the newly loaded file, start and end are reset to -1, and the
                        // offsets and scroll position to 0.
                        activity.startPos = -1;
                        activity.endPos = -1;
                        activity.dirty = false;
                        activity.offset = 0;
                        activity.offsetGoal = 0;
                        activity.scrollPos = 0;
                        activity.startX = activity.waveformView.timeToPixels(0.0);
                        activity.maxX = activity.waveformView.timeToPixels(activity.maxPos);
                        // maxX is capped at maxPos. A maxX of 1200 with a maxPos of 1000 becomes
                        // 1000.
                        if (activity.maxX > activity.maxPos) {
                            activity.maxX = activity.maxPos;
                        }
                        activity.updateDisplay();
                        // Scrolls to startX, the pixel position of time 0, only when a song is
                        // already selected.
                        if (activity.hasSelection) activity.scrollTo(activity.startX);
                    }
                });
            else activity.finish();
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showError(activity.getResources().getText(R.string.read_error));
                }
            });
        }
    }
}
