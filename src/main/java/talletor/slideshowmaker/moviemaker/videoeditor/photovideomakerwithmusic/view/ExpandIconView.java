package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron drawn as two strokes: at progress 0 it points up, at 1 it points down, and in
 * between the arms turn through flat. ExpandIconUpdater drives progress when it animates.
 */
public class ExpandIconView extends View {
    public float progress = 0f;
    public boolean animateColor = false;
    public int colorUp = Color.DKGRAY;
    public int colorDown = Color.GRAY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public ExpandIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(colorUp);
    }

    /** Rebuilds the chevron for the current progress. */
    public void applyProgress() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float arm = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // The arms lean from -45 degrees (pointing up) to 45 degrees (pointing down).
        double angle = Math.toRadians(-45f + 90f * progress);
        float dx = (float) Math.cos(angle) * arm;
        float dy = (float) Math.sin(angle) * arm;
        paint.setStrokeWidth(arm / 4f);
        path.reset();
        path.moveTo(centerX - dx, centerY - dy / 2f);
        path.lineTo(centerX, centerY + dy / 2f);
        path.lineTo(centerX + dx, centerY - dy / 2f);
    }

    public void updateColor(ArgbEvaluator evaluator) {
        paint.setColor((int) evaluator.evaluate(progress, colorUp, colorDown));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyProgress();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
