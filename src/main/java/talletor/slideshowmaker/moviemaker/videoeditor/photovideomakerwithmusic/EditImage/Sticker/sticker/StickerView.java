/*
 * Keeps a list of StickerDrawableItems in draw order and paints them after its children, so they
 * sit on top. addSticker centres each new sticker at half the fit scale and makes it the current
 * one. A touch-down picks the topmost sticker under the finger, and moves then drag it. The
 * current sticker gets a white outline unless the view is locked. Every placement lives in the
 * sticker's own matrix, and hit tests and the outline both use getMappedBounds.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import maker.app.video.slideshow.core.edit.sticker.view.StickerDrawableItem;

/**
 * Image sticker view: draws its StickerDrawableItems over its children, and while unlocked lets
 * a finger drag them and outlines the current one.
 */
public class StickerView extends FrameLayout {
    public List<StickerDrawableItem> stickers = new ArrayList<>();
    public StickerDrawableItem currentSticker;
    public boolean locked;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Centres the sticker (position 1, the only one callers pass) and scales it to half the
     * view's fit. The view must already have its size.
     */
    public void addSticker(StickerDrawableItem sticker, int position) {
        // Example: a 1000×800 view and a 400×200 sticker translate by (300, 300), which puts the
        // sticker's centre on the view's centre.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        // For the same sizes, scale = min(2.5, 4) = 2.5, the largest factor that still fits the
        // sticker inside the view.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight());
        // Scaling by 1.25 about the view's centre (500, 400) after the translate gives a 500×250
        // sticker that stays centred.
        sticker.matrix.postScale(scale / 2, scale / 2, getWidth() / 2f, getHeight() / 2f);
        // It is added last, so it is drawn on top and found first by the touch-down search.
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers and the outline cover them.
        super.dispatchDraw(canvas);
        for (StickerDrawableItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            canvas.drawRect(currentSticker.getMappedBounds(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When locked, the touch goes to FrameLayout's default handling, and the selection does
        // not change.
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the topmost sticker under the finger becomes the current one
                currentSticker = null;
                // The search runs from the end because later stickers are drawn over earlier ones.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).getMappedBounds().contains(event.getX(), event.getY())) {
                        currentSticker = stickers.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                // Returning false on a down event that hits no sticker means this view gets no
                // more events of that gesture.
                return currentSticker != null;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    // The translate is posted in view coordinates, so the sticker follows the
                    // finger pixel for pixel at any scale.
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
        }
        // Up and the other actions report whether a sticker is current; the selection stays after
        // the finger lifts.
        return currentSticker != null;
    }
}
