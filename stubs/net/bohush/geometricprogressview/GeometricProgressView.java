package net.bohush.geometricprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for GeometricProgressView (an animated loading figure): a plain, empty View.
 */
public class GeometricProgressView extends View {

    public GeometricProgressView(Context context) {
        super(context);
    }

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
