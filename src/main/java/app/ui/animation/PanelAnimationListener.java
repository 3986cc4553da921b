/*
 * Makes a view visible when the panel's slide animation starts; when the animation ends, it asks
 * the panel to lay out again and clears the panel's slideAnimation field.
 */
package app.ui.animation;

import android.view.View;
import android.view.animation.Animation;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.VerticalSlidingPanel;

public class PanelAnimationListener implements Animation.AnimationListener {

    public final VerticalSlidingPanel panel;
    public final View view;

    public PanelAnimationListener(VerticalSlidingPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Layout is requested before the field is cleared, while the animation object is still set
        // on the panel.
        panel.requestLayout();
        panel.slideAnimation = null;
    }

    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

}
