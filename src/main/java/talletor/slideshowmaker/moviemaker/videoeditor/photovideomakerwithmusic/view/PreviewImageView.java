/*
 * An ImageView that sizes itself to the largest box of a width:height ratio that fits inside the
 * space its parent offers, with the ratio read from XML attributes.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class PreviewImageView extends ImageView {
    /**
     * Static, so every instance shares one ratio and each constructor overwrites it; the last view
     * constructed sets the ratio all of them measure with.
     */
    public static int previewHeight = 360;
    public static int previewWidth = 640;

    public PreviewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreviewImageView);
        // Missing attributes default to 300:300, a square, replacing the 640:360 initial values.
        previewWidth = attributes.getInt(R.styleable.PreviewImageView_previewRatioWidth, 300);
        previewHeight = attributes.getInt(R.styleable.PreviewImageView_previewRatioHeight, 300);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Ratio 16:9 in 1080x1000 gives a height of 607, which fits, so the size is 1080x607; in
        // 1080x500, 607 does not fit, so the width becomes 16*500/9 = 888 and the size is 888x500.
        int fittedHeight = (int) ((float) (previewHeight * width) / previewWidth);
        if (fittedHeight > height) {
            width = (int) ((float) (previewWidth * height) / previewHeight);
        } else {
            height = fittedHeight;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
