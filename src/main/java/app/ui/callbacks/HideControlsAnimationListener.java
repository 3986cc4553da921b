/*
 * Animation listener for the player screen that makes playPauseImage visible while an animation
 * runs and INVISIBLE once it ends, so the control shows only for the animation's duration. Repeats
 * leave visibility unchanged.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.Animation;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;

/**
 * Animation listener that shows the play/pause image during the animation and hides it afterwards.
 */
public class HideControlsAnimationListener implements Animation.AnimationListener {

    private final Video_Play_Activity activity;

    public HideControlsAnimationListener(Video_Play_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // INVISIBLE keeps the view's layout space, so the views around it do not shift when it
        // hides.
        activity.playPauseImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationStart(Animation anim) {
        activity.playPauseImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
