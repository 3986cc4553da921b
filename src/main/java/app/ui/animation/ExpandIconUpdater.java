/*
 * Drives an ExpandIconView from a running ValueAnimator. Each frame copies the animated float into
 * the view's progress, has the view recompute its shape and, if enabled, its colour, then
 * schedules a redraw for the next frame.
 */
package app.ui.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.ExpandIconView;

public class ExpandIconUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ExpandIconView expandIcon;
    /**
     * One evaluator is created per updater and passed to updateColor on every frame.
     */
    public final ArgbEvaluator evaluator;

    public ExpandIconUpdater(ExpandIconView expandIcon) {
        this.expandIcon = expandIcon;
        this.evaluator = new ArgbEvaluator();
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails with a ClassCastException.
        expandIcon.progress = (float) animation.getAnimatedValue();
        expandIcon.applyProgress();
        if(expandIcon.animateColor) {
            expandIcon.updateColor(evaluator);
        }
        expandIcon.postInvalidateOnAnimation();
    }

}
