package image.blur.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Scratch state shared by the bitmap code: the blur's column counter and stack entries, the last
 * captured bitmap, and the colour tint.
 */
public class BlurScratch {

    public static int x;
    // The stack entry in hand in the horizontal (row) pass and in the vertical (column) pass.
    public static int[] rowEntry;
    public static int[] columnEntry;
    public static Bitmap bitmap;

    /**
     * Returns a copy of source with each channel multiplied by color's, so 0xFF0000FF keeps only
     * blue.
     */
    public static Bitmap tint(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
