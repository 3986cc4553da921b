package app.ui.callbacks;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * Holds the preview activity. The duration click listeners reach its fields through this
 * reference.
 */
public class VideoPreviewSeekBarListener implements DiscreteSeekBar.g_2 {

    public final Video_Preview_Activity activity;

    public VideoPreviewSeekBarListener(Video_Preview_Activity activity) {
        this.activity = activity;
    }
}
