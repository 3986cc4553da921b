/*
 * Turns a click on the share screen into a back press. The press goes through the
 * OnBackPressedDispatcher, so any registered back callbacks run before the default back handling.
 */
package app.ui.callbacks;

import android.view.View;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

public class ShareActivityUiClickListener implements View.OnClickListener {
    private final Video_Share_Activity activity;

    public ShareActivityUiClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Called on the main thread, runOnUiThread runs the block at once. From another thread it
        // is queued to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }
}
