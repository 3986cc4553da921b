package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ui.StyleableIds;
import app.imagedata.ImageData;

import java.util.ArrayList;
import java.util.HashMap;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;

public class PreviewImageView extends ImageView {
    /**
     * These fields are static, so the most recently inflated instance sets the ratio used by every
     * instance.
     */
    public static int previewHeight = 360;
    public static int previewWidth = 640;

    public PreviewImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.fontAttrs);
        HashMap<String, ArrayList<ImageData>> imageDataMap = App_Application.allAlbums;
        // Both attributes default to 300, which gives a square preview.
        previewWidth = obtainStyledAttributes.getInt(0, 300);
        previewHeight = obtainStyledAttributes.getInt(1, 300);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        int size2 = MeasureSpec.getSize(i2);
        // Fits the ratio inside the available box. A 640x360 ratio in 1080x500 needs a height of
        // 607, which exceeds 500, so the width becomes 640 * 500 / 360 = 888, giving 888x500.
        int i3 = (int) ((float) (previewHeight * size) / previewWidth);
        if (i3 > size2) {
            size = (int) ((float) (previewWidth * size2) / previewHeight);
        } else {
            size2 = i3;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size2, MeasureSpec.EXACTLY));
    }
}
