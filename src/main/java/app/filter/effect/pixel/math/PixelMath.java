package app.filter.effect.pixel.math;

/**
 * Channel helpers for the pixel effects: a table of channel fractions and a clamp to 0..255.
 */
public class PixelMath {

    /** Channel value i as a fraction, i / 255. */
    public static float[] table = new float[256];

    static {
        for (int i = 0; i < 256; i++) {
            table[i] = i / 255f;
        }
    }

    /** Clamps a channel value to 0..255. */
    public static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
