/*
 * On click, shares the video to the Instagram app after checking with
 * Video_Share_Activity.isPackageInstalled. If the app is missing, a toast tells the user.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

/**
 * Custom click callback for Instagram share actions.
 */
public class InstagramShareClickListener implements View.OnClickListener {

    private final Video_Share_Activity activity;

    public InstagramShareClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same package name is used for the check and the share, so both refer to the same
        // app.
        if (Video_Share_Activity.isPackageInstalled(activity, "com.instagram.android")) {
            activity.shareToPackage("com.instagram.android");
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "Instagram is not installed...", Toast.LENGTH_SHORT).show();
    }
}
