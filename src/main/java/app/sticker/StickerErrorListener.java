package app.sticker;

import android.widget.Toast;

import c.b.c.p;
import c.b.c.t;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;

/**
 * Shows a failed request's error message as a toast.
 */
public class StickerErrorListener implements p.a_2 {
    public final StickerMainActivity activity;

    public StickerErrorListener(StickerMainActivity stickerMainActivity) {
        this.activity = stickerMainActivity;
    }


    @Override
    public void a(t error) {
        // 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), 0).show();
    }
}
