package maker.app.video.slideshow.core.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Text sticker: text drawn over a background drawable. The sticker is the drawable's size; matrix
 * places it in the sticker view, and the text is laid out inside textRect.
 */
public class TextSticker {

    public String text;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Rect textRect = new Rect();
    public StaticLayout staticLayout;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float lineSpacingMultiplier = 1.0f;
    public float minTextSize;
    public float maxTextSize;
    public Matrix matrix = new Matrix();
    public Drawable drawable;

    public TextSticker(Context context) {
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6,
                context.getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(maxTextSize);
        setDrawable(ContextCompat.getDrawable(context, R.drawable.transparent_background));
    }

    /** The text fills the whole drawable. */
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        textRect.set(0, 0, getWidth(), getHeight());
        return this;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Height of text laid out availableWidth wide at textSize. Leaves textSize set on textPaint.
     */
    public int measureTextHeight(String source, int availableWidth, float textSize) {
        textPaint.setTextSize(textSize);
        return new StaticLayout(source, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, 0.0f, true).getHeight();
    }

    /** Draws the drawable, then the laid-out text centred vertically in textRect. */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        if (staticLayout != null) {
            canvas.translate(textRect.left,
                    textRect.top + (textRect.height() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
        }
        canvas.restore();
    }
}
