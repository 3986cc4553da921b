/*
 * Sends each colour channel through a V-shaped curve, so values near the middle turn dark and both
 * ends turn bright, while alpha is kept. filter builds one table on its first run and uses the
 * same array for red, green and blue. The work per pixel then runs through PixelFilter's row loop.
 */
package app.filter.effect.pixel;

import app.filter.effect.pixel.math.PixelMath;

public class TriangleFoldEffect extends PixelFilter {

    public int[] redTable, greenTable, blueTable;
    public boolean initialized = false;

    public TriangleFoldEffect() {

    }

    /** Builds the lookup table on first use. */
    public int[] filter(int[] src, int width, int height) {
        if (!initialized) {
            initialized = true;
            int[] table = new int[256];
            for (int i = 0; i < 256; i++) {
                float f = i / 255f;
                // Values below the midpoint are mirrored, so i = 0 and i = 255 both map to 255,
                // while values near 128 fall almost to 0.
                if (f > 0.5) {
                    f = (f - 0.5f) * 2.0f;
                } else {
                    f = (0.5f - f) * 2.0f;
                }
                int v = (int) (f * 255);
                table[i] = PixelMath.clamp(v);
            }
            redTable = table;
            // All three channel tables point at the same array, so editing one changes all of
            // them.
            greenTable = redTable;
            blueTable = redTable;
        }
        return super.filter(src, width, height);
    }

    public int transformPixel(int x, int y, int rgb) {
        int a = (rgb & 0xff000000);
        int r = redTable[(rgb >> 16) & 0xff];
        int g = greenTable[(rgb >> 8) & 0xff];
        int b = blueTable[rgb & 0xff];
        return a | (r << 16) | (g << 8) | b;
    }

}
