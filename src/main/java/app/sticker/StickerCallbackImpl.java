/*
 * Carries the sticker activity to StickerDownloadTask, which casts its callback to this class to
 * reach that activity.
 */
package app.sticker;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;

public class StickerCallbackImpl implements StickerDownloadTask.Callback {

    public final StickerMainActivity activity;
    public StickerCallbackImpl(StickerMainActivity stickerMainActivity) {
        activity = stickerMainActivity;
    }

}
