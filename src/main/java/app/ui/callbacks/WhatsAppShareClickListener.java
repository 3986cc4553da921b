/*
 * On click, shares the video to WhatsApp when the com.whatsapp package is installed, and otherwise
 * shows a short toast saying the app is missing.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

/**
 * Custom click callback for WhatsApp share actions.
 */
public class WhatsAppShareClickListener implements View.OnClickListener {

    private final Video_Share_Activity activity;

    public WhatsAppShareClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The install check guards shareToPackage, so it is never called for an absent app.
        if (Video_Share_Activity.isPackageInstalled(activity, "com.whatsapp")) {
            activity.shareToPackage("com.whatsapp");
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "Whatsapp is not installed...", Toast.LENGTH_SHORT).show();
    }
}
