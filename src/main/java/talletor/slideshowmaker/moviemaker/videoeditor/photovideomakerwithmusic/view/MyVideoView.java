/*
 * A VideoView that, on each pause and start, also drives the playback screen of
 * Video_Play_Activity. Pausing stops the activity's progress callbacks and fades its play/pause
 * image in, while starting restarts progress updates and fades the image out. The listener must be
 * that activity, since both overrides cast to it.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.VideoView;

import app.ui.callbacks.HideControlsAnimationListener;
import app.ui.callbacks.ShowControlsAnimationListener;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;

public class MyVideoView extends VideoView {
    public PlayPauseListener listener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            Video_Play_Activity activity = (Video_Play_Activity) listener;
            Handler handler = activity.handler;
            // Removes pending progressUpdater runs so no progress updates fire while paused;
            // skipped if either one is not set yet.
            if (handler != null && activity.progressUpdater != null) {
                handler.removeCallbacks(activity.progressUpdater);
            }
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            // Fill-after keeps the image at full opacity once the 500 ms fade ends, instead of
            // snapping back.
            anim.setFillAfter(true);
            activity.playPauseImage.startAnimation(anim);
            anim.setAnimationListener(new ShowControlsAnimationListener(activity));
        }
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            Video_Play_Activity activity = (Video_Play_Activity) listener;
            activity.startProgressUpdates();
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            // Keeps the image fully transparent after the fade, so it stays out of sight during
            // playback.
            anim.setFillAfter(true);
            activity.playPauseImage.startAnimation(anim);
            anim.setAnimationListener(new HideControlsAnimationListener(activity));
        }
    }

    public void setOnPlayPauseListner(PlayPauseListener listener) {
        this.listener = listener;
    }

    public interface PlayPauseListener {
    }
}
