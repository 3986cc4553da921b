/*
 * Handles the outcome of a multi-permission request. Rationale prompts are skipped by continuing
 * the request at once. If any permission ends up denied, an alert is shown whose GOTO SETTINGS
 * button is handled by OpenSettingsClickListener. When all permissions are granted, nothing is
 * shown.
 */
package app.ui;

import android.app.AlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;

public class PermissionsListener implements MultiplePermissionsListener {
    public final Main_Activity activity;

    public PermissionsListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();

    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // Also true when only some were denied; for example, two of three granted still shows the
        // alert.
        if (!report.areAllPermissionsGranted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            builder.setPositiveButton("GOTO SETTINGS", new OpenSettingsClickListener(activity));
            builder.show();
        }
    }
}
