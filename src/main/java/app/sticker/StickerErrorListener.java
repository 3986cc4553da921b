/*
 * Reports a failed Volley request by showing the error's message in a short toast built on the
 * application context. The activity stays open.
 */
package app.sticker;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;

public class StickerErrorListener implements Response.ErrorListener {
    public final StickerMainActivity activity;

    public StickerErrorListener(StickerMainActivity stickerMainActivity) {
        this.activity = stickerMainActivity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
