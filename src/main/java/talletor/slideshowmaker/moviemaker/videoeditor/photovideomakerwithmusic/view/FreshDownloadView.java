/*
 * setProgressInternal clamps the fraction and redraws; onDraw sizes everything from the current
 * view size, drawing a gray full ring, a white arc for the progress and the percentage as text.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Export progress as a ring that closes as the fraction (0 to 1) grows, with the percentage in
 * its middle.
 */
public class FreshDownloadView extends View {
    public float progress = 0;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressInternal(float progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the smaller side; a 120 px view gives stroke 10 and an oval
        // from 10 to 110.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at 12 o'clock and sweeps clockwise; 0.25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        // The cast truncates, so 0.999 shows 99%; the baseline is lowered by a third of the text
        // size to sit near the middle.
        canvas.drawText((int) (progress * 100) + "%", getWidth() / 2f,
                getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
