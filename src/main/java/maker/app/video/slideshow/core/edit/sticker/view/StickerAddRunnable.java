package maker.app.video.slideshow.core.edit.sticker.view;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.sticker.StickerView;

/**
 * Adds a sticker to a StickerView once the view has been laid out, posted by callers while it
 * has no size yet.
 */
public class StickerAddRunnable implements Runnable {
    public final StickerView stickerView;
    public final StickerDrawableItem sticker;
    public final int position;

    public StickerAddRunnable(StickerView stickerView, StickerDrawableItem sticker, int position) {
        this.stickerView = stickerView;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        stickerView.addSticker(sticker, position);
    }
}
