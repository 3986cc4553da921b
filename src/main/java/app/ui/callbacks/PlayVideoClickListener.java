/*
 * Opens Video_Play_Activity from the share screen and passes it the exported video path, taken
 * from the static Video_Preview_Activity.exportedVideoPath field, as EXTRA_TEXT.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

/**
 * Click callback that opens the video player from the share screen.
 */
public class PlayVideoClickListener implements View.OnClickListener {

    private final Video_Share_Activity activity;

    public PlayVideoClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Video_Play_Activity.class);
        // The static field is read at click time, so the extra carries whatever path was last
        // stored there, null included.
        intent.putExtra(Intent.EXTRA_TEXT, Video_Preview_Activity.exportedVideoPath);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a Video_Play_Activity is already in the task, Android
        // finishes the activities above it instead of stacking a second player.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
