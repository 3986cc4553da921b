package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class ProportionalRelativeLayout extends RelativeLayout {
    /**
     * Height-to-width ratio, defaulting to 1.
     */
    public float aspectRatio;

    public ProportionalRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProportionalRelativeLayout);
        this.aspectRatio = array.getFloat(R.styleable.ProportionalRelativeLayout_layoutAspectRatio, 300f / 300f);
        array.recycle();
    }

    @Override
    public void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        // Height is derived from width. For example, width 1080 with ratio 0.5625 gives
        // ceil(607.5) = 608, and the parent's height mode is kept.
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.ceil((double) (((float) size) * this.aspectRatio)), MeasureSpec.getMode(i2));
        // With zero available height, the height is always taken from the width.
        if (size2 != 0) {
            // Width is derived from height as ceil(height / aspectRatio), and this spec carries
            // the height spec's mode.
            int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec((int) Math.ceil((double) (((float) size2) / this.aspectRatio)), MeasureSpec.getMode(i2));
            if (i2 > makeMeasureSpec) {
                super.onMeasure(i, makeMeasureSpec);
            } else {
                super.onMeasure(makeMeasureSpec2, i2);
            }
        } else {
            super.onMeasure(i, makeMeasureSpec);
        }
    }
}
