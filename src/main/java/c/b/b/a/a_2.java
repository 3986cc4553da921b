package c.b.b.a;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Arithmetic and display helper: a linear interpolation and the display's metrics.
 */
public class a_2 {

    /** (a - b) * t + c; with c = b it is the linear interpolation from b to a. */
    public static float b(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** The display's metrics (size in pixels and density), as the banner sizing reads them. */
    public static DisplayMetrics x(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
