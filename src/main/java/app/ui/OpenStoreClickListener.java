/*
 * Click handler that first closes its dialog, then asks the system to VIEW this app's store web
 * page, built from the package name at click time.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;

public class OpenStoreClickListener implements View.OnClickListener {
    public final Main_Activity activity;
    public final Dialog dialog;

    public OpenStoreClickListener(Main_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        String url = "http://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
        // Any exception from startActivity, such as no installed app being able to open the
        // address, is caught and reported with a toast instead of crashing.
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this.activity, "Please Install Browser", Toast.LENGTH_SHORT).show();
        }
    }
}
