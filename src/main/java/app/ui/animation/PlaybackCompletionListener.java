/*
 * Records the wall-clock time in milliseconds in the static PlaybackState.lastCompletionTime
 * whenever a media player it is attached to finishes playing.
 */
package app.ui.animation;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public @SuppressWarnings("All")
    synchronized void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackState.lastCompletionTime = System.currentTimeMillis();
    }

}
