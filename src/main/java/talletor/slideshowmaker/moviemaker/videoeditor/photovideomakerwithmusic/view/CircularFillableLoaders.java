/*
 * setProgress clamps the value and redraws; onDraw turns progress into a water level, builds a
 * wavy path from it, clips that path to the circle, fills it with waveColor and then strokes the
 * outline in the same color.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Export progress as a circle that fills from the bottom with a wavy surface: progress 0 is
 * empty, 100 is full.
 */
public class CircularFillableLoaders extends View {
    public int waveColor = Color.BLUE;
    public float progress = 0;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle fits the smaller side; the level runs from cy + radius at 0 to cy - radius at
        // 100, so radius 50 and progress 25 give cy + 25.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The water surface: a sine wave at the fill height, closed along the bottom
        float level = cy + radius - 2 * radius * progress / 100f;
        path.reset();
        path.moveTo(cx - radius, cy + radius);
        // Samples every 4 px; the sine makes one full period across the diameter with amplitude 5%
        // of the radius, 2.5 px when the radius is 50.
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            path.lineTo(x,
                    level + (float) Math.sin((x - cx) / radius * 2 * Math.PI) * radius * 0.05f);
        }
        path.lineTo(cx + radius, cy + radius);
        path.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        // Clipping trims the path's square bottom corners to the circle; save and restore keep the
        // later outline unclipped.
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        canvas.drawPath(path, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // Shrinking the radius by half of the 4 px stroke keeps the outline inside the view.
        canvas.drawCircle(cx, cy, radius - 2, paint);
    }
}
