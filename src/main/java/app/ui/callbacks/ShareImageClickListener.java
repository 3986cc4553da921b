package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;

/**
 * Custom click callback for image share actions.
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
            intent.setType("image/*");
            // The receiving app reads the image through this URI.
            intent.putExtra("android.intent.extra.STREAM", activity.imageUri);
            Intent shareIntent = new Intent(intent);
            shareIntent.putExtra("android.intent.extra.INITIAL_INTENTS", "Share image using");
            activity.startActivity(shareIntent);
        } catch (Exception e) {
        }
    }
}
