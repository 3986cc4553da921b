/*
 * Cuts each colour channel down to a fixed number of evenly spaced levels and keeps alpha as it
 * is. The table is built on the first pixel and reused on every later call, so changing levels
 * afterwards has no effect.
 */
package app.filter.effect.pixel;

public class PosterizeEffect extends PixelFilter {

    public int levels = 6;
    public boolean initialized = false;
    public int[] levelTable;

    public PosterizeEffect() {
        initialized = false;
    }

    /** Builds the level table on first use. */
    public int transformPixel(int x, int y, int pixel) {
        if (!initialized) {
            initialized = true;
            levelTable = new int[256];
            if (levels != 1) {
                for (int i = 0; i < 256; i++) {
                    // Integer division does the stepping; for example, with 6 levels an input of
                    // 100 gives 600 / 256 = 2, then 2 * 255 / 5 = 102. With levels set to 1 this
                    // loop is skipped and every channel becomes 0.
                    levelTable[i] = levels * i / 256 * 255 / (levels - 1);
                }
            }
        }
        int a = (pixel & 0xff000000);
        int r = levelTable[((pixel >> 16) & 0xff)];
        int g = levelTable[((pixel >> 8) & 0xff)];
        int b = levelTable[(pixel & 0xff)];
        return a | (r << 16) | (g << 8) | b;
    }

    public String toString() {
        return "Colors/Posterize...";
    }

}
