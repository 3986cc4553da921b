/*
 * A RelativeLayout that derives one of its sides from the other, using a height-to-width ratio
 * read from XML that defaults to 1, which gives a square.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class ProportionalRelativeLayout extends RelativeLayout {
    /**
     * Height divided by width: the height is the width times this value, e.g. 0.5625 for a 16:9
     * landscape box.
     */
    public float aspectRatio;

    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProportionalRelativeLayout);
        this.aspectRatio = array.getFloat(R.styleable.ProportionalRelativeLayout_layoutAspectRatio, 300f / 300f);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Ceil rounds up so a fractional result is never cut short: a width of 1000 at 0.5625
        // gives 563. The height spec's mode is kept.
        int heightSpecFromWidth = MeasureSpec.makeMeasureSpec((int) Math.ceil(width * this.aspectRatio), MeasureSpec.getMode(heightMeasureSpec));
        if (height != 0) {
            int widthSpecFromHeight = MeasureSpec.makeMeasureSpec((int) Math.ceil(height / this.aspectRatio), MeasureSpec.getMode(heightMeasureSpec));
            if (heightMeasureSpec > heightSpecFromWidth) {
                super.onMeasure(widthMeasureSpec, heightSpecFromWidth);
            } else {
                super.onMeasure(widthSpecFromHeight, heightMeasureSpec);
            }
        } else {
            // With no height offered, the height always comes from the width.
            super.onMeasure(widthMeasureSpec, heightSpecFromWidth);
        }
    }
}
