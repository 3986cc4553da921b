/*
 * Lays a woven-thread pattern over the image. The plane is cut into 22-pixel cells, each with a
 * 16-pixel strip running across and down. A 4x4 checker decides, cell by cell, how the strips are
 * handled where they cross. Pixels in the gaps between strips become 0, and strip pixels go
 * through ImageMath.mixColors with opaque black, using a factor that depends on the checker values
 * of this cell and its neighbour.
 */
package app.filter.effect.pixel;

import app.filter.effect.pixel.math.ImageMath;

public class WeaveEffect extends PixelFilter {

    public int[][] weave;

    public WeaveEffect() {
        weave = new int[][]{{0, 1, 0, 1}, {1, 0, 1, 0}, {0, 1, 0, 1}, {1, 0, 1, 0},};
    }

    public int transformPixel(int x, int y, int rgb) {
        int xwidth = 22, ywidth = 22;
        float xmin = 16, ymin = 16;
        float xscale = 8, yscale = 8;
        float xstretch = 14, ystretch = 14;
        // Coordinates are offset by 19 before being cut into 22-pixel cells; for example, x = 0
        // gives fx = 19, xx = 19 and column x2 = 0, so that pixel lies outside the 16-pixel strip.
        float fx = (int) (x + 19.0F);
        float xx = ImageMath.mod(fx, xwidth);
        float fy = (int) (y + 19.0F);
        float yy = ImageMath.mod(fy, ywidth);
        int x2 = (int) (fx / xwidth);
        int y2 = (int) (fy / ywidth);
        boolean inx = xx < xmin;
        boolean iny = yy < ymin;
        // tx and ty run smoothStep between 8 and 14 on the distance from position 8 inside the
        // cell, so the weight changes only toward the strip's edges.
        float tx = ImageMath.smoothStep(xscale, xstretch, Math.abs(xscale - xx));
        float ty = ImageMath.smoothStep(yscale, ystretch, Math.abs(yscale - yy));
        int v = weave[y2 % 4][x2 % 4];
        if (inx) {
            // Where both strips cross, the pixel goes straight to mixColors with factor 0.
            if (iny) {
                return ImageMath.mixColors(0, rgb, 0xff000000);
            }
            int shaded;
            // If this cell's checker value differs from the cell below, the factor follows ty,
            // halved; otherwise a value of 0 uses a flat 0.5 and a value of 1 leaves rgb as it is.
            if (v != weave[(y2 + 1) % 4][x2 % 4]) {
                shaded = ImageMath.mixColors((v == 0 ? 1 - ty : ty) * 0.5f, rgb, 0xff000000);
            } else if (v == 0) {
                shaded = ImageMath.mixColors(0.5f, rgb, 0xff000000);
            } else {
                shaded = rgb;
            }
            return ImageMath.mixColors(0, shaded, 0xff000000);
        }
        // Pixels in neither strip return 0, which is transparent black.
        if (!iny) {
            return 0;
        }
        int shaded;
        // Same rule as the vertical case, but it compares with the cell to the right, follows tx,
        // and uses the flat 0.5 for value 1 instead of 0.
        if (v != weave[y2 % 4][(x2 + 1) % 4]) {
            shaded = ImageMath.mixColors((v == 1 ? 1 - tx : tx) * 0.5f, rgb, 0xff000000);
        } else if (v == 1) {
            shaded = ImageMath.mixColors(0.5f, rgb, 0xff000000);
        } else {
            shaded = rgb;
        }
        return ImageMath.mixColors(0, shaded, 0xff000000);
    }

    public String toString() {
        return "Texture/Weave...";
    }

}
