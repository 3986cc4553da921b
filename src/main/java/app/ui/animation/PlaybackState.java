package app.ui.animation;

/**
 * When the last playback finished, in milliseconds since the epoch; 0 until one has finished.
 */
public final class PlaybackState {
    public static long lastCompletionTime;
}
