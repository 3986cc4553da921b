/*
 * Once the MediaPlayer is ready, seeks slightly into the clip, sizes the seek bar to the duration
 * in milliseconds and fills the current and total time labels. An IllegalStateException from the
 * player is printed, and the remaining steps are skipped.
 */
package app.ui.callbacks;

import android.media.MediaPlayer;

import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;

/**
 * Sets up the seek bar and time labels once the video is prepared.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final Video_Play_Activity activity;

    public VideoPreparedListener(Video_Play_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Seeks 100 ms in. seekTo is asynchronous, so getCurrentPosition below may still
            // report the position from before the seek finishes.
            mp.seekTo(100);
            // prepare the progress bar
            activity.seekBar.setMax(mp.getDuration());
            activity.toSeekPosition(mp.getDuration(),mp.getDuration());
            activity.currentTimeView.setText(StoragePaths.formatTime(mp.getCurrentPosition()));
            activity.totalTimeView.setText(StoragePaths.formatTime(mp.getDuration()));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
