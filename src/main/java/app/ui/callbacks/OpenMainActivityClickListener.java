/*
 * Opens Main_Activity from the share screen with an explicit intent built on the application
 * context. The share activity is not finished and stays in the back stack.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

public class OpenMainActivityClickListener implements View.OnClickListener {
    private final Video_Share_Activity activity;

    public OpenMainActivityClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), Main_Activity.class));
    }
}
