/*
 * Click handler for the activity's internet prompt: each tap re-checks connectivity. It dismisses
 * the activity's internetDialog only once a network is connected or connecting; otherwise it shows
 * a toast and leaves the prompt open.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;

public class InternetCheckClickListener implements View.OnClickListener {
    public final Main_Activity activity;
    public final Activity context;

    public InternetCheckClickListener(Main_Activity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!AdManager.isNetworkAvailable(context)) {
            Toast.makeText(context, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            activity.internetDialog.dismiss();
        }
    }
}
