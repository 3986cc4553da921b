/*
 * Keeps process-wide random tables for gradient noise: a shuffled permutation of 0 to 255, scalar
 * values, and unit-length 2D and 3D gradient vectors. initTables fills the first 256 entries from
 * the shared Random, shuffles the permutation, then copies entries past index 256 so lookups can
 * add offsets without wrapping. The tables are public and static, so every caller reads the same
 * data until initTables runs again. lerp and fade give the blend and easing curve used when mixing
 * table values.
 */
package app.noise;

import app.filter.effect.pixel.math.ImageMath;

import java.util.Random;

public class PerlinNoise {

    /**
     * 514 slots are 256 random entries plus 258 copies of the first entries.
     */
    public static int permutation[] = new int[514];
    public static float[] values = new float[514];
    public static float[][] gradients2 = new float[514][2], gradients3 = new float[514][3];
    public static Random random=new Random();

    public static final int randomInt() {
        // Clearing the sign bit keeps the result non-negative, so % 512 gives 0 to 511, and (n -
        // 256) / 256 gives -1.0 to about 0.996.
        return random.nextInt() & 0x7fffffff;
    }

    public static boolean needsInit=true;

    public static void initTables() {

        float length;

        // fill the first 256 entries with random values and unit-length gradients

        for(int i = 0; i < 256; i++) {
            permutation[i] = i;
            values[i] = (randomInt() % 512 - 256) / 256.0F;
            for (int j = 0; j < 2; j++)
                gradients2[i][j] = (randomInt() % 512 - 256) / 256.0F;
            // Dividing each component by the vector's length makes the gradient unit length, for
            // example (0.6, 0.8) stays (0.6, 0.8) and (0.3, 0.4) becomes (0.6, 0.8).
            length = (float) Math.sqrt(gradients2[i][0] * gradients2[i][0] + gradients2[i][1] * gradients2[i][1]);
            gradients2[i][0] /= length;
            gradients2[i][1] /= length;
            for (int j = 0; j < 3; j++)
                gradients3[i][j] = (randomInt() % 512 - 256) / 256.0F;
            length = (float) Math.sqrt(gradients3[i][0] * gradients3[i][0] +
                    gradients3[i][1] * gradients3[i][1] +
                    gradients3[i][2] * gradients3[i][2]);
            gradients3[i][0] /= length;
            gradients3[i][1] /= length;
            gradients3[i][2] /= length;
        }

        // shuffle the permutation
        for (int i = 255; i >= 0; i--) {
            // Each slot from 255 down swaps with a random slot in 0 to 255.
            int k = permutation[i];
            int j = randomInt() % 256;
            permutation[i] = permutation[j];
            permutation[j] = k;
        }

        // repeat the tables after the first 256 entries
        for (int i = 0; i < 258; i++) {
            // Entry k copies entry k - 256, so permutation[512] and [513] repeat [0] and [1], and
            // entry n matches n + 256 for each n up to 257.
            int k = i + 256;
            permutation[k] = permutation[i];
            values[k] = values[i];
            for (int j = 0; j < 2; j++)
                gradients2[k][j] = gradients2[i][j];
            for (int j = 0; j < 3; j++)
                gradients3[k][j] = gradients3[i][j];
        }
    }

    public static float lerp(float t, float a, float b) {
        return ImageMath.lerp(t, a, b);
    }

    public static float fade(float t) {
        // This is 3t² - 2t³: 0 and 1 map to themselves with zero slope, and 0.5 maps to 0.5.
        return t * t * (3 - 2 * t);
    }
}
