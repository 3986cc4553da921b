/*
 * Keeps a drawable at its own size and a matrix that places it, and both drawing and bounds go
 * through that matrix.
 */
package maker.app.video.slideshow.core.edit.sticker.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Image sticker: a drawable placed on StickerView by its matrix.
 */
public class StickerDrawableItem {
    public Drawable drawable;
    public Matrix matrix = new Matrix();

    public StickerDrawableItem(Drawable drawable) {
        this.drawable = drawable;
        // Setting the bounds at the origin leaves all moving, scaling and rotating to the matrix.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /** The drawable's bounds as placed on the view. */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // mapRect returns the axis-aligned box around the transformed rectangle, so a rotated
        // sticker's box is larger than the sticker.
        matrix.mapRect(bounds);
        return bounds;
    }

    public void draw(Canvas canvas) {
        // save and restore keep this matrix from affecting anything drawn afterwards.
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
