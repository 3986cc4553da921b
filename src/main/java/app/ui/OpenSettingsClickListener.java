package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;

/**
 * The permission dialog's button: closes the dialog and opens this app's page in the system
 * settings, where the denied permissions can be granted.
 */
public class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Main_Activity activity;

    public OpenSettingsClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
