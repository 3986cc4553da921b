/*
 * Reports a failed GIF list request to the user as a short toast that holds the error's message.
 */
package app.ui.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * Shows a failed GIF list request's error message as a toast.
 */
public class GifListErrorListener implements Response.ErrorListener {
    public final Video_Preview_Activity activity;

    public GifListErrorListener(Video_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast is built on the application context, not on the activity itself.
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT)
                .show();
    }
}
