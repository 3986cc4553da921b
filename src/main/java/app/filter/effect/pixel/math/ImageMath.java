package app.filter.effect.pixel.math;

/**
 * Image maths for the pixel effects and the noise: clamp, modulo, smooth step, linear
 * interpolation and colour mixing.
 */
public class ImageMath {

    /** Clamps x to the range a..b. */
    public static int clamp(int x, int a, int b) {
        return x < a ? a : (x > b ? b : x);
    }

    /** a modulo b, always in 0..b-1 for positive b, so -1 mod 5 gives 4. */
    public static int mod(int a, int b) {
        int n = a / b;
        a -= n * b;
        return a < 0 ? a + b : a;
    }

    /** a modulo b for floats, always in [0, b) for positive b. */
    public static float mod(float a, float b) {
        int n = (int) (a / b);
        a -= n * b;
        return a < 0 ? a + b : a;
    }

    /** 0 below a, 1 from b up, and the cubic 3t²−2t³ between them. */
    public static float smoothStep(float a, float b, float x) {
        if (x < a) {
            return 0;
        }
        if (x >= b) {
            return 1;
        }
        x = (x - a) / (b - a);
        return x * x * (3 - 2 * x);
    }

    /** The linear interpolation from a (t = 0) to b (t = 1). */
    public static float lerp(float t, float a, float b) {
        return (b - a) * t + a;
    }

    /** Mixes two ARGB colours channel by channel: t = 0 gives rgb1 and t = 1 gives rgb2. */
    public static int mixColors(float t, int rgb1, int rgb2) {
        int a1 = (rgb1 >> 24) & 0xff;
        int r1 = (rgb1 >> 16) & 0xff;
        int g1 = (rgb1 >> 8) & 0xff;
        int b1 = rgb1 & 0xff;
        int a2 = (rgb2 >> 24) & 0xff;
        int r2 = (rgb2 >> 16) & 0xff;
        int g2 = (rgb2 >> 8) & 0xff;
        int b2 = rgb2 & 0xff;
        a1 = (int) (a1 + t * (a2 - a1));
        r1 = (int) (r1 + t * (r2 - r1));
        g1 = (int) (g1 + t * (g2 - g1));
        b1 = (int) (b1 + t * (b2 - b1));
        return (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
    }
}
