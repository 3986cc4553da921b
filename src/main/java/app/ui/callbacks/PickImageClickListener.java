/*
 * Opens the system gallery picker with request code 114 when read-storage permission is already
 * granted. Without it, Android 6.0 and later ask for the permission with request code 113. Older
 * versions go straight to the picker, because permissions there are granted at install.
 */
package app.ui.callbacks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

public class PickImageClickListener implements View.OnClickListener {
    private final Image_Selection_Activity activity;

    public PickImageClickListener(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 114);
        } else {
            // Runtime permission requests exist only from API 23, and Activity.requestPermissions
            // is not available below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        113);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 114);
            }
        }
    }
}
