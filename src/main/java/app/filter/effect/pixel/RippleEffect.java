/*
 * Shifts each pixel sideways by a sine of its row, at most 5 pixels with a 16-pixel wavelength,
 * which makes vertical edges wavy; the vertical shift has zero amplitude.
 */
package app.filter.effect.pixel;

import android.graphics.Rect;

public class RippleEffect extends PixelTransform {

    @SuppressWarnings("All")
    public void mapPoint(int x, int y, float[] out) {
        final float wavelength = 16;
        final float amplitude = 5;
        final float xAmplitude = 0;
        float yWavelength = wavelength;
        float yAmplitude = amplitude;
        // For example, y = 8 gives sin(0.5) ≈ 0.48, so the pixel at x samples from about x + 2.4.
        out[0] = (float) Math.sin(y / yWavelength) * yAmplitude + x;
        out[1] = (float) Math.sin(x / wavelength) * xAmplitude + y;
    }

    public void adjustBounds(Rect bounds) {
        // only grow the bounds when edges are filled with zero
        if (edgeMode == 0) {
            float xAmplitude = 0;
            float amplitude = 5;
            bounds.left -= (int) amplitude;
            bounds.right += (int) (amplitude * 2);
            bounds.top -= (int) xAmplitude;
            bounds.bottom += (int) xAmplitude;
        }
    }

    public String toString() {
        return "Distort/Ripple...";
    }

}
