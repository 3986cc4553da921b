package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

/**
 * Custom click callback for the share button of the share screen: the video to any app.
 */
public class ShareImageClickListener implements View.OnClickListener {

    private final Video_Share_Activity activity;

    public ShareImageClickListener(Video_Share_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT > 21) {
                activity.imageUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", activity.imageFile);
            } else {
                activity.imageUri = Uri.fromFile(activity.imageFile);
            }
            intent.setAction("android.intent.action.SEND");
            intent.setType("video/*");
            // The receiving app reads the video through this URI.
            intent.putExtra("android.intent.extra.STREAM", activity.imageUri);
            Intent shareIntent = Intent.createChooser(intent, "Share video using");
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to share the video", Toast.LENGTH_SHORT).show();
        }
    }
}
