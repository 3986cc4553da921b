/*
 * When playback finishes, raises the activity's seeking flag and stops the posted progress
 * updates. It then sets both time labels to the full duration and fades playPauseImage in over 500
 * ms.
 */
package app.ui.callbacks;

import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;

/**
 * Stops progress updates and fades in the play button when the video ends.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final Video_Play_Activity activity;

    public VideoCompletionListener(Video_Play_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set before the updater is removed; the flag stays set on the activity after this call.
        activity.isUserSeeking = true;
        activity.handler.removeCallbacks(activity.progressUpdater);
        // Both labels show the duration, so the current time reads as the end. For example, a
        // 65000 ms clip shows the same formatted value twice.
        activity.currentTimeView.setText(StoragePaths.formatTime(mp.getDuration()));
        activity.totalTimeView.setText(StoragePaths.formatTime(mp.getDuration()));
        if (activity.handler != null && activity.progressUpdater != null) {
            activity.handler.removeCallbacks(activity.progressUpdater);
        }
        // Alpha from 0 to 1 fades the image in, and setFillAfter keeps it fully opaque after the
        // 500 ms run instead of snapping back.
        AlphaAnimation hideAnim = new AlphaAnimation(0.0F, 1.0F);
        hideAnim.setDuration(500L);
        hideAnim.setFillAfter(true);
        activity.playPauseImage.startAnimation(hideAnim);
        // The start hook makes the image VISIBLE; the end and repeat hooks are empty.
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                activity.playPauseImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }
}
