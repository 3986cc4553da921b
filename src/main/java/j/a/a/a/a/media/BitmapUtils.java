/*
 * Blurs, fits, rotates, crops and scales bitmaps through independent static methods that share no
 * state with one another. The blur-and-fit method blurs the background first, then paints the
 * foreground on the blurred bitmap at a computed scale and offset. It has two blur paths. The
 * RenderScript path returns a new bitmap. The fallback stack blur overwrites and returns the
 * background itself, and it keeps its loop counter and current stack slots in the static fields of
 * BlurScratch instead of locals.
 */
package j.a.a.a.a.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import image.blur.state.BlurScratch;

import java.io.IOException;
import java.lang.reflect.Array;

public class BitmapUtils {
    // Blurs the background (radius 25) and draws the foreground scaled to fit the target size on top of it.
    public static Bitmap blurFit(Bitmap foreground, Bitmap background, int targetWidth, int targetHeight, Context context) {
        Bitmap blurred;
        // From API 17 the RenderScript intrinsic blurs into a new ARGB_8888 bitmap and leaves
        // background untouched; 25 is the largest radius that intrinsic accepts. Older devices
        // take the Java stack blur below, which overwrites background, so a caller cannot rely on
        // its background staying unblurred.
        if (Build.VERSION.SDK_INT >= 17) {
            blurred = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript renderScript = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, background);
            Allocation output = Allocation.createFromBitmap(renderScript, blurred);
            blurScript.setRadius(25.0f);
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(blurred);
            // Destroying the context releases the native RenderScript resources; the result was
            // already copied into blurred on the line above.
            renderScript.destroy();
        } else {
            // Stack blur with radius 25, done in place on the background bitmap
            int width = background.getWidth();
            int height = background.getHeight();
            int pixelCount = width * height;
            int[] pixels = new int[pixelCount];
            // Every pixel is read into pixels once. The row pass writes into the three channel
            // arrays and the column pass writes back into pixels, so source data is never
            // overwritten while a window still needs it.
            background.getPixels(pixels, 0, width, 0, 0, width, height);
            int lastX = width - 1;
            int lastY = height - 1;
            int[] reds = new int[pixelCount];
            int[] greens = new int[pixelCount];
            int[] blues = new int[pixelCount];
            // offsets caches where each window's incoming pixel lies, clamped to the last column
            // or row. It is sized for the longer side so both passes can share it.
            int[] offsets = new int[Math.max(width, height)];
            // Each channel is a weighted sum divided by 676, the total of the weights 26 -
            // |offset| over offsets -25..25 (26 + 2 × 325). The largest possible sum is 255 × 676
            // = 172380, below the 173056 = 256 × 676 table size, so one lookup replaces a division
            // per channel.
            int[] divTable = new int[173056];
            for (int index = 0; index < 173056; index++) {
                divTable[index] = index / 676;
            }
            // stack is a circular buffer of 51 = 2 × 25 + 1 entries, one per pixel in the window,
            // each holding red, green and blue.
            int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
            int rInSum = 0;
            int pixelIndex = 0;
            int bInSum = 0;
            int gInSum = 0;
            int bOutSum = 0;
            int gOutSum = 0;
            int bSum = 0;
            int gSum = 0;
            int rOutSum = 0;
            int rSum = 0;
            int rowOffset = 0;
            // Horizontal pass
            for (int y = 0; y < height; y++) {
                // Each row starts from zero. The plain sums are triangle-weighted totals. The out
                // sums hold the window's left half including the centre, and the in sums hold the
                // right half; keeping both halves lets one step shift every weight by one.
                rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
                for (int offset = -25; offset <= 25; offset++) {
                    // Offsets left of 0 clamp to the row's first pixel and offsets past lastX
                    // clamp to its last, so edge pixels repeat: at x = 0 the first pixel fills the
                    // whole left half. pixelIndex equals rowOffset here, the start of row y.
                    int pixel = pixels[Math.min(lastX, Math.max(offset, 0)) + pixelIndex];
                    int[] entry = stack[offset + 25];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = 26 - Math.abs(offset);
                    rSum = entry[0] * weight + rSum;
                    gSum = entry[1] * weight + gSum;
                    bSum = weight * entry[2] + bSum;
                    if (offset > 0) {
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                    } else {
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                    }
                }
                BlurScratch.x = 0;
                // Slot 25 is the centre, holding the pixel now being output.
                int stackPointer = 25;
                while (true) {
                    int x = BlurScratch.x;
                    if (x >= width) {
                        break;
                    }
                    reds[pixelIndex] = divTable[rSum];
                    greens[pixelIndex] = divTable[gSum];
                    blues[pixelIndex] = divTable[bSum];
                    int nextRSum = rSum - rOutSum;
                    int nextGSum = gSum - gOutSum;
                    int nextBSum = bSum - bOutSum;
                    // (stackPointer - 25 + 51) % 51 is the oldest slot, the window's leftmost
                    // pixel. It leaves the window on this step and its slot is reused for the
                    // incoming pixel.
                    int[] entry = stack[(stackPointer - 25 + 51) % 51];
                    BlurScratch.rowEntry = entry;
                    int nextROutSum = rOutSum - entry[0];
                    int nextGOutSum = gOutSum - entry[1];
                    int nextBOutSum = bOutSum - entry[2];
                    if (y == 0) {
                        // Filled only on the first row and reused for every later row. The
                        // incoming pixel lies 26 to the right, clamped: with width 10 and x = 0 it
                        // is min(26, 9) = 9.
                        offsets[x] = Math.min(x + 25 + 1, lastX);
                    }
                    int currentX = BlurScratch.x;
                    int pixel = pixels[offsets[currentX] + rowOffset];
                    int[] start = BlurScratch.rowEntry;
                    start[0] = (pixel & 0xff0000) >> 16;
                    start[1] = (pixel & 0xff00) >> 8;
                    start[2] = pixel & 0xff;
                    int nextRInSum = rInSum + start[0];
                    int nextGInSum = gInSum + start[1];
                    int nextBInSum = bInSum + start[2];
                    rSum = nextRSum + nextRInSum;
                    gSum = nextGSum + nextGInSum;
                    bSum = nextBSum + nextBInSum;
                    stackPointer++;
                    stackPointer %= 51;
                    // After the advance, the new centre pixel moves from the in sums to the out
                    // sums. It is counted with full weight 26 on the next step and then loses one
                    // per step.
                    int[] next = stack[stackPointer % 51];
                    BlurScratch.rowEntry = next;
                    rOutSum = nextROutSum + next[0];
                    gOutSum = nextGOutSum + next[1];
                    bOutSum = nextBOutSum + next[2];
                    rInSum = nextRInSum - next[0];
                    gInSum = nextGInSum - next[1];
                    bInSum = nextBInSum - next[2];
                    pixelIndex++;
                    BlurScratch.x = currentX + 1;
                }
                rowOffset += width;
            }
            // Vertical pass
            for (int x = 0; x < width; x++) {
                // yOffset walks the 51 source rows of this column's first window; while it is
                // negative, Math.max clamps the read to row 0.
                int yOffset = -25 * width;
                BlurScratch.x = -25;
                int columnBSum = 0;
                int columnRSum = 0;
                int columnGSum = 0;
                int columnROutSum = 0;
                int columnGOutSum = 0;
                int columnBOutSum = 0;
                int columnRInSum = 0;
                int columnGInSum = 0;
                int columnBInSum = 0;
                while (BlurScratch.x <= 25) {
                    int index = Math.max(0, yOffset) + x;
                    int offset = BlurScratch.x;
                    int[] entry = stack[offset + 25];
                    entry[0] = reds[index];
                    entry[1] = greens[index];
                    entry[2] = blues[index];
                    int weight = 26 - Math.abs(offset);
                    columnRSum = reds[index] * weight + columnRSum;
                    columnGSum = greens[index] * weight + columnGSum;
                    columnBSum = blues[index] * weight + columnBSum;
                    int current = BlurScratch.x;
                    if (current > 0) {
                        columnRInSum += entry[0];
                        columnGInSum += entry[1];
                        columnBInSum += entry[2];
                    } else {
                        columnROutSum += entry[0];
                        columnGOutSum += entry[1];
                        columnBOutSum += entry[2];
                    }
                    // Once current reaches lastY the offset stops advancing, so a short image
                    // repeats its last row: with height 10, offsets 9 to 25 all read row 9.
                    if (current < lastY) {
                        yOffset += width;
                    }
                    current++;
                    BlurScratch.x = current;
                }
                // From here on BlurScratch.x holds the blue sum of the column
                BlurScratch.x = columnBSum;
                int pixelPosition = x;
                int stackPointer = 25;
                for (int y = 0; y < height; y++) {
                    // Keeps the pixel's original alpha byte and replaces red, green and blue with
                    // the averages.
                    int color = pixels[pixelPosition] & ~0xffffff | divTable[columnRSum] << 16 | divTable[columnGSum] << 8;
                    int blueSum = BlurScratch.x;
                    pixels[pixelPosition] = color | divTable[blueSum];
                    int nextRSum = columnRSum - columnROutSum;
                    int nextGSum = columnGSum - columnGOutSum;
                    BlurScratch.x = blueSum - columnBOutSum;
                    int[] entry = stack[(stackPointer - 25 + 51) % 51];
                    BlurScratch.columnEntry = entry;
                    int nextROutSum = columnROutSum - entry[0];
                    int nextGOutSum = columnGOutSum - entry[1];
                    int nextBOutSum = columnBOutSum - entry[2];
                    if (x == 0) {
                        // The row pass no longer needs offsets, so it now holds row starts.
                        // offsets[y] is the index of row min(y + 26, lastY), filled while x is 0
                        // and reused for every later column.
                        offsets[y] = Math.min(y + 26, lastY) * width;
                    }
                    int position = offsets[y] + x;
                    int[] start = BlurScratch.columnEntry;
                    start[0] = reds[position];
                    start[1] = greens[position];
                    start[2] = blues[position];
                    int nextRInSum = columnRInSum + start[0];
                    int nextGInSum = columnGInSum + start[1];
                    int nextBInSum = columnBInSum + start[2];
                    columnRSum = nextRSum + nextRInSum;
                    columnGSum = nextGSum + nextGInSum;
                    BlurScratch.x += nextBInSum;
                    stackPointer++;
                    stackPointer %= 51;
                    int[] next = stack[stackPointer];
                    BlurScratch.columnEntry = next;
                    columnROutSum = nextROutSum + next[0];
                    columnGOutSum = nextGOutSum + next[1];
                    columnBOutSum = nextBOutSum + next[2];
                    columnRInSum = nextRInSum - next[0];
                    columnGInSum = nextGInSum - next[1];
                    columnBInSum = nextBInSum - next[2];
                    pixelPosition += width;
                }
            }
            // setPixels needs a mutable background, because that same object is blurred in place
            // and returned.
            background.setPixels(pixels, 0, width, 0, 0, width, height);
            blurred = background;
        }
        // The canvas keeps the background's size, while targetWidth and targetHeight only set
        // where the foreground is placed.
        Canvas canvas = new Canvas(blurred);
        Paint paint = new Paint();
        float foregroundWidth = (float) foreground.getWidth();
        float foregroundHeight = (float) foreground.getHeight();
        float frameWidth = (float) targetWidth;
        float scale = frameWidth / foregroundWidth;
        float frameHeight = (float) targetHeight;
        float heightScale = frameHeight / foregroundHeight;
        // First fit to the frame width and centre vertically. If the foreground is then too tall
        // (top < 0), fit to the height and centre horizontally. Example: 1000×500 into 720×1280
        // gives scale 0.72 and top 460. 500×1000 into 720×720 gives top -360, so scale becomes
        // 0.72 and left (720 - 360) / 2 = 180.
        float top = (frameHeight - (foregroundHeight * scale)) / 2.0f;
        float left = 0.0f;
        if (top < 0.0f) {
            left = (frameWidth - (foregroundWidth * heightScale)) / 2.0f;
            scale = heightScale;
            top = 0.0f;
        }
        Matrix matrix = new Matrix();
        // postTranslate followed by preScale gives translate(scale(p)), so the bitmap is scaled
        // about its origin and then moved to (left, top).
        matrix.postTranslate(left, top);
        matrix.preScale(scale, scale);
        canvas.drawBitmap(foreground, matrix, paint);
        return blurred;
    }

    public static Bitmap loadRotatedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels. The full
        // decode below sets no sample size, so it has these same dimensions, and they are used as
        // the region to copy.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Bitmap decoded = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        try {
            String attribute = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = attribute != null ? Integer.parseInt(attribute) : 1;
            // EXIF orientation 3 is 180°, 6 is 90° and 8 is 270° clockwise. A missing tag counts
            // as 1, and every other value, including the mirrored ones, gives no rotation.
            int degrees = orientation == 8 ? 270 : orientation == 3 ? 180 : orientation == 6 ? 90 : 0;
            Matrix matrix = new Matrix();
            // Because createBitmap maps the bounds through the matrix, a 90 or 270 degree turn
            // swaps the result's width and height; filtering smooths the resampling.
            matrix.setRotate((float) degrees, ((float) decoded.getWidth()) / 2.0f, ((float) decoded.getHeight()) / 2.0f);
            return Bitmap.createBitmap(decoded, 0, 0, options.outWidth, options.outHeight, matrix, true);
        } catch (IOException e) {
            // Without its orientation the photo is shown as it was stored.
            e.printStackTrace();
            return decoded;
        }
    }

    public static Bitmap centerCrop(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap already at the target size comes back as the very object passed in, not a copy,
        // so recycling the result recycles the input.
        if (width == targetWidth && height == targetHeight) {
            return bitmap;
        }
        // The larger ratio makes the scaled image cover the target in both directions, and the
        // canvas clips the centred overhang. Example: 400×300 into 200×200 gives scale 0.667, size
        // 266.7×200, left -33.3 and top 0.
        float max = Math.max(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        float scaledWidth = ((float) width) * max;
        float scaledHeight = max * ((float) height);
        float left = (((float) targetWidth) - scaledWidth) / 2.0f;
        float top = (((float) targetHeight) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        // The result keeps the source's config. A null source rectangle draws the whole bitmap
        // into rectF.
        Bitmap cropped = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        new Canvas(cropped).drawBitmap(bitmap, null, rectF, null);
        return cropped;
    }

    /** The bitmap scaled to exactly targetWidth x targetHeight, as the overlay frame file needs. */
    public static Bitmap resize(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Filtering is bilinear and the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }
}
