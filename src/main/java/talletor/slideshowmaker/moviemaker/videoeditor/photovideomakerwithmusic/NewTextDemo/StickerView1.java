package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.NewTextDemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import maker.app.video.slideshow.core.text.TextSticker;

/**
 * Text sticker view: draws the text stickers over the photo. The current sticker gets a frame
 * until the view is locked, so a locked view draws only the stickers themselves.
 */
public class StickerView1 extends View {

    public List<TextSticker> stickers = new ArrayList<>();
    public TextSticker currentSticker;
    public boolean locked;
    public OnStickerOperationListener onStickerOperationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            RectF frame = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
            currentSticker.matrix.mapRect(frame);
            canvas.drawRect(frame, borderPaint);
        }
    }

    /** Told about operations on the stickers. */
    public interface OnStickerOperationListener {
    }
}
