/*
 * Base for geometric distortions. For each output pixel, the subclass's mapPoint gives a source
 * position in floating point, and the four source pixels around it are blended bilinearly, channel
 * by channel. adjustBounds lets a subclass widen the scanned area before the loop runs, and sample
 * decides what out-of-image neighbours read according to edgeMode. The output is a new array the
 * size of the input.
 */
package app.filter.effect.pixel;

import android.graphics.Rect;

import app.filter.effect.pixel.math.ImageMath;

public abstract class PixelTransform {

    public Rect bounds;
    // 0: zero, 1: clamp, 2: wrap, 3: clamp with alpha cleared
    public int edgeMode = 3;

    public int[] filter(int[] src, int width, int height) {
        Rect sourceBounds = new Rect(0, 0, width, height);
        bounds = new Rect(0, 0, width, height);
        adjustBounds(bounds);
        int[] dst = new int[width * height];
        float[] out = new float[2];
        // cx and cy are the last column and row; the fast path needs sx < cx so that sx + 1 still
        // lies inside the image.
        int cx = width - 1;
        int cy = height - 1;

        int sx, sy, maxsx, maxsy, value, a, r, g, b, rgb = 0;
        float fx, fy;
        maxsx = bounds.right;
        maxsy = bounds.bottom;
        // The row buffer is sized to bounds.right, which adjustBounds may have pushed past width.
        int[] brow = new int[bounds.right];
        int bx = bounds.left;
        int by = bounds.top;
        for (int y = 0; y < maxsy; y++) {
            for (int x = 0; x < maxsx; x++) {
                mapPoint(bx + x, by + y, out);
                sx = (int) Math.floor(out[0]);
                sy = (int) Math.floor(out[1]);
                // fx and fy are the fractional parts used as blend weights; for example, out[0] =
                // 3.25 gives sx = 3 and fx = 0.25, while floor turns -0.5 into sx = -1 and fx =
                // 0.5.
                fx = out[0] - sx;
                fy = out[1] - sy;

                int q0, q1, q2, q3;
                if (sx >= 0 && sx < cx && sy >= 0 && sy < cy) {
// all four neighbours lie inside the image
                    value = sy * width + sx;
                    q0 = src[value];
                    q1 = src[value + 1];
                    q2 = src[value + width];
                    q3 = src[value + width + 1];
                } else {
                    q0 = sample(src, sx, sy, width, height);
                    q1 = sample(src, sx + 1, sy, width, height);
                    q2 = sample(src, sx, sy + 1, width, height);
                    q3 = sample(src, sx + 1, sy + 1, width, height);
                }
// blend pixels
                a = (int) ((1 - fy) * ((1 - fx) * ((q0 >> 24) & 0xff) + (fx * ((q1 >> 24) & 0xff))) + fy * ((1 - fx) * ((q2 >> 24) & 0xff) + (fx * ((q3 >> 24) & 0xff))));
                r = (int) ((1 - fy) * ((1 - fx) * ((q0 >> 16) & 0xff) + (fx * ((q1 >> 16) & 0xff))) + fy * ((1 - fx) * ((q2 >> 16) & 0xff) + (fx * ((q3 >> 16) & 0xff))));
                g = (int) ((1 - fy) * ((1 - fx) * ((q0 >> 8) & 0xff) + (fx * ((q1 >> 8) & 0xff))) + fy * ((1 - fx) * ((q2 >> 8) & 0xff) + (fx * ((q3 >> 8) & 0xff))));
                b = (int) ((1 - fy) * ((1 - fx) * (q0 & 0xff) + (fx * (q1 & 0xff))) + fy * ((1 - fx) * (q2 & 0xff) + (fx * (q3 & 0xff))));
                rgb = (a << 24) | (r << 16) | (g << 8) | b;
// save the pixel
                brow[x] = rgb;
            }
// flush to dst
            if (y < height) {
                // Only the first width entries of each row are copied and rows at or past height
                // are dropped, so widened bounds change the scan but never the output size.
                for (int x = 0; x < width; x++) {
                    dst[y * width + x] = brow[x];
                }
            }
        }
        return dst;
    }

    /**
     * Only coordinates outside the image consult edgeMode, while in-range ones are read directly;
     * any mode other than 1 to 3 reads 0, a fully transparent black pixel. The array passed in is
     * the source image.
     */
    public final int sample(int[] dst, int x, int y, int width, int height) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            switch (edgeMode) {
                case 1:
                    x = ImageMath.clamp(x, 0, width - 1);
                    y = ImageMath.clamp(y, 0, height - 1);
                    return dst[y * width + x];
                case 2:
                    x = ImageMath.mod(x, width);
                    y = ImageMath.mod(y, height);
                    return dst[y * width + x];
                case 3:
                    x = ImageMath.clamp(x, 0, width - 1);
                    y = ImageMath.clamp(y, 0, height - 1);
                    return dst[y * width + x] & 0xffffff;
                default:
                    return 0;
            }
        }
        return dst[y * width + x];
    }

    /**
     * Does nothing by default, so the scanned area equals the image.
     */
    public void adjustBounds(Rect bounds) {
    }

    public abstract void mapPoint(int x, int y, float[] out);

}
