/*
 * Animation listener that makes playPauseImage visible when an animation starts and leaves it
 * visible afterwards; the end and repeat hooks do nothing.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;

/**
 * Animation listener that shows the play/pause image when the animation starts.
 */
public class ShowControlsAnimationListener implements Animation.AnimationListener {

    private final Video_Play_Activity activity;

    public ShowControlsAnimationListener(Video_Play_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting VISIBLE at start means a view left INVISIBLE earlier can be seen while the
        // animation runs.
        activity.playPauseImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
