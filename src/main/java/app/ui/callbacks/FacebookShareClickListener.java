/*
 * On click, shares the video to the Facebook app, or shows a short toast if that package is not
 * installed. The same package name string goes to both the install check and the share call.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

/**
 * Custom click callback for Facebook share actions.
 */
public class FacebookShareClickListener implements View.OnClickListener {

    private final Video_Share_Activity activity;

    public FacebookShareClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check runs first, so shareToPackage is called only when the target package is
        // present.
        if (Video_Share_Activity.isPackageInstalled(activity, "com.facebook.katana")) {
            activity.shareToPackage("com.facebook.katana");
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "Facebook is not installed...", Toast.LENGTH_SHORT).show();
    }
}
