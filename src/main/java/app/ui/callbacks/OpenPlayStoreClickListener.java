/*
 * Opens PlayStoreActivity from the share screen with an explicit intent built on the application
 * context. The share activity is not finished, so going back returns to it.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.store.PlayStoreActivity;

public class OpenPlayStoreClickListener implements View.OnClickListener {
    private final Video_Share_Activity activity;

    public OpenPlayStoreClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), PlayStoreActivity.class));
    }
}
