package app.sticker;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;

/**
 * Shows a failed request's error message as a toast.
 */
public class StickerErrorListener implements Response.ErrorListener {
    public final StickerMainActivity activity;

    public StickerErrorListener(StickerMainActivity stickerMainActivity) {
        this.activity = stickerMainActivity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), 0).show();
    }
}
