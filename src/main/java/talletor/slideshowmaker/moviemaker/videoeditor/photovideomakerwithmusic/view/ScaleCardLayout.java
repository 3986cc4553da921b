/*
 * A CardView that measures itself as the largest box of a width:height ratio, read from XML, that
 * fits inside the space its parent offers. Both sides are then passed on as EXACTLY specs.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class ScaleCardLayout extends CardView {
    /**
     * Instance fields, so each card keeps its own ratio; missing attributes default to 300:300.
     */
    public int previewHeight = 360;
    public int previewWidth = 640;

    public ScaleCardLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ScaleCardLayout);
        previewWidth = attributes.getInt(R.styleable.ScaleCardLayout_cardRatioWidth, 300);
        previewHeight = attributes.getInt(R.styleable.ScaleCardLayout_cardRatioHeight, 300);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewHeight == previewWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Ratio 4:5 with 800x900 offered gives a height of 5*800/4 = 1000, which exceeds 900, so
        // the width becomes 4*900/5 = 720 and the size is 720x900.
        int fittedHeight = (int) ((float) (previewHeight * width) / previewWidth);
        if (fittedHeight > height) {
            width = (int) ((float) (previewWidth * height) / previewHeight);
        } else {
            height = fittedHeight;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
