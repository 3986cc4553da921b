/*
 * Base for filters that change each pixel on its own. filter copies one row at a time into a
 * scratch buffer, runs every pixel with its coordinates through transformPixel, and writes the row
 * into a new output array. The source array is only read.
 */
package app.filter.effect.pixel;

public abstract class PixelFilter {

    public int width, height;

    public int[] filter(int[] src, int width, int height) {
        // Width and height are stored before any transformPixel call, so subclasses can read them.
        this.width = width;
        this.height = height;
        int[] buf = new int[width];
        int[] dst = new int[width * height];
        for (int y = 0; y < this.height; y++) {
            int index = y * this.width;
            int index2 = 0;
            while (index < y * this.width + this.width) {
                buf[index2] = src[index];
                index2++;
                index++;
            }
            for (index = 0; index < this.width; index++) {
                buf[index] = transformPixel(index, y, buf[index]);
            }
            index = y * this.width;
            index2 = 0;
            while (index < y * this.width + this.width) {
                dst[index] = buf[index2];
                index2++;
                index++;
            }
        }
        return dst;
    }

    public abstract int transformPixel(int x, int y, int rgb);

}
