/*
 * Starts a uCrop session on the image whose path is held in NetworkUtils.editImagePath. The source
 * file is stored on the activity so that its result handling can refer to it. The crop output goes
 * to a fixed file in the app cache directory, so each crop overwrites the one before.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.ui.NetworkUtils;
import app.ui.listeners.ItemClickCallback;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

/**
 * Callback that opens uCrop for the current image.
 */
public class CropImageCallback implements ItemClickCallback<Object> {

    private final Image_Selection_Activity activity;

    public CropImageCallback(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens uCrop on the file at NetworkUtils.editImagePath. The result returns to the activity with
     * request code 69, so its result handling must check that code.
     */
    @Override
    public void onItemClick(View clickedView, Object data) {
        // Kept in an activity field rather than a local variable, so the activity still has the
        // same source file after uCrop returns.
        activity.cropSourceFile = new File(NetworkUtils.editImagePath);
        if (activity.cropSourceFile != null) {
            Uri inputUri = Uri.fromFile(activity.cropSourceFile);
            // The file name in getCacheDir() is fixed, so each new crop replaces the earlier
            // output.
            Uri outputUri = Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage.png"));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // These are the extra keys UCropActivity reads for its input and output locations, so
            // they must be spelled exactly as shown.
            bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
            intent.setClass(activity, UCropActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 69);
            return;
        }
        Toast.makeText(activity, "can't retrieve selected image", Toast.LENGTH_SHORT).show();
    }

}
