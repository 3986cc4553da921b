/*
 * Moves each pixel by up to scale pixels in a direction chosen by 2D gradient noise, which gives a
 * marbled warp. filter first fills two 256-entry tables with offsets around a circle, then lets
 * PixelTransform call mapPoint for every output pixel. mapPoint samples noise at the pixel
 * position divided by scale, turns the result into a table index and adds the offset it finds
 * there. The noise tables in PerlinNoise are shared static state, built on the first mapPoint
 * call.
 */
package app.filter.effect.pixel;

import app.filter.effect.pixel.math.PixelMath;
import app.noise.PerlinNoise;

public class MarbleEffect extends PixelTransform {

    private float scale = 4.0F;
    private float turbulence = 1.0F;
    public float[] sinTable, cosTable;

    public MarbleEffect() {
        // clamp edges
        edgeMode = 1;
    }

    @SuppressWarnings("All")
    public int[] filter(int[] src, int width, int height) {
        sinTable = new float[256];
        cosTable = new float[256];
        for (int i = 0; i < 256; i++) {
            // When turbulence is 1 the angle makes one full turn over the 256 entries; for
            // example, i = 64 is a quarter turn, giving a sin offset of -4 and a cos offset of
            // about 0.
            float angle = 6.2831855F * i / 256 * turbulence;
            double sin = -scale * Math.sin(angle);
            sinTable[i] = (float) sin;
            double cos = scale * Math.cos(angle);
            cosTable[i] = (float) cos;
        }
        return super.filter(src, width, height);
    }

    public void mapPoint(int x, int y, float[] out) {
        float fx = x;
        float nx = fx / scale;
        float fy = y;
        float ny = fy / scale;
        if (PerlinNoise.needsInit) {
            PerlinNoise.needsInit = false;
            PerlinNoise.initTables();
        }
        // 2D gradient noise at (nx, ny)
        float tx = nx + 4096.0F;
        int bx = (int) tx;
        int bx0 = bx & 0xff;
        int bx1 = bx0 + 1 & 0xff;
        float rx0 = tx - bx;
        float rx1 = rx0 - 1.0F;
        float ty = ny + 4096.0F;
        int by = (int) ty;
        int by0 = by & 0xff;
        int by1 = by0 + 1 & 0xff;
        float ry0 = ty - by;
        float ry1 = ry0 - 1.0F;
        int[] perm = PerlinNoise.permutation;
        int i = perm[bx0];
        int j = perm[bx1];
        int b00 = perm[i + by0];
        int b10 = perm[by0 + j];
        int b01 = perm[i + by1];
        int b11 = perm[j + by1];
        float sx = PerlinNoise.fade(rx0);
        float sy = PerlinNoise.fade(ry0);
        float[][] gradients = PerlinNoise.gradients2;
        float[] q = gradients[b00];
        float u = q[1] * ry0 + q[0] * rx0;
        q = gradients[b10];
        float v = q[1] * ry0 + q[0] * rx1;
        float nearRow = PerlinNoise.lerp(sx, u, v);
        q = gradients[b01];
        u = q[1] * ry1 + q[0] * rx0;
        q = gradients[b11];
        v = q[1] * ry1 + q[0] * rx1;
        float f = PerlinNoise.lerp(sy, nearRow, PerlinNoise.lerp(sx, u, v));
        // Noise of 0 lands on index 127; for example, f = 0.5 gives (0.75 + 1) * 127 = 222, which
        // then passes through PixelMath.clamp before it indexes the 256-entry tables.
        int index = PixelMath.clamp((int) ((f * 1.5F + 1.0F) * 127.0F));
        out[0] = (fx + sinTable[index]);
        out[1] = (fy + cosTable[index]);
    }

    public String toString() {
        return "Distort/Marble...";
    }

}
