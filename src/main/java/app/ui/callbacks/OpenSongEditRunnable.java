/*
 * Starts All_Song_Edit_Activity from the video preview with request code 37. That screen's result
 * comes back to the preview activity's onActivityResult under that code.
 */
package app.ui.callbacks;

import android.content.Intent;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

public class OpenSongEditRunnable implements Runnable {
    private final Video_Preview_Activity activity;

    public OpenSongEditRunnable(Video_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivityForResult(new Intent(activity, All_Song_Edit_Activity.class), 37);
    }
}
