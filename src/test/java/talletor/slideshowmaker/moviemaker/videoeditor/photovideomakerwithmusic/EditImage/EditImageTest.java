/*
 * Drives the photo editor activity under Robolectric with a 40x20 bitmap whose left and right
 * halves differ in colour. The photo reaches the activity through static fields of NetworkUtils,
 * App_Application and EffectSettings, which setUp resets before each test. Each test clicks the
 * activity's controls and idles the main looper so posted work runs. It then checks the shown
 * drawable, a rendering of the image view, the sticker views or the selected-image list. Ads are
 * off and AsyncTask work runs on the calling thread until tearDown restores both.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.filter.effect.pixel.RippleEffect;
import app.imagedata.ImageData;
import app.ui.AdManager;
import app.ui.NetworkUtils;
import app.util.storage.StoragePaths;
import maker.app.video.slideshow.core.text.EffectSettings;
import maker.app.video.slideshow.core.text.TextSticker;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/** Editing one photo: effects, brightness, blur, text stickers, save and back. */
@RunWith(RobolectricTestRunner.class)
public class EditImageTest {
    /**
     * Opaque colours for the two halves of the photo. The invert and mirror assertions derive
     * their expected pixels from these, so changing them changes those expectations.
     */
    private static final int LEFT = 0xFF204060, RIGHT = 0xFFC08010;
    /**
     * The source bitmap, also placed in NetworkUtils.editBitmap. Several tests check that effects
     * and brightness never write into it.
     */
    private Bitmap photo;
    private ActivityController<EditImageActivity> controller;
    private EditImageActivity activity;

    @Before
    public void setUp() {
        // left half one colour, right half another
        photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LEFT);
        for (int x = 20; x < 40; x++) for (int y = 0; y < 20; y++) photo.setPixel(x, y, RIGHT);
        // The activity reads the photo and its list index from these statics while starting, so
        // they must be set before it is built.
        NetworkUtils.editBitmap = photo;
        NetworkUtils.editPosition = 0;
        // Exactly one selected image with a known path, so the save tests can tell whether its
        // entry was replaced or kept.
        App_Application.selectedImages.clear();
        ImageData original = new ImageData();
        original.imagePath = "/photos/original.jpg";
        App_Application.selectedImages.add(original);
        // With ads off, back and save act at once instead of going through the ad gate. tearDown
        // switches ads back on.
        AdManager.adsEnabled = false;
        // These statics outlive a single test, and one test sets textOpacity to 50. The text style
        // is therefore reset here to no typeface, white and full opacity.
        EffectSettings.typeface = null;
        EffectSettings.textColor = Color.WHITE;
        EffectSettings.textOpacity = 100;
        // AsyncTask work now runs on the thread that starts it, so an effect or save has finished
        // when performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(EditImageActivity.class).setup();
        activity = controller.get();
        // Runs whatever the activity posted while starting, before any test touches its views.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AdManager.adsEnabled = true;
        ShadowPausedAsyncTask.reset();
    }

    /**
     * The bitmap the image view currently holds, which each effect replaces with its result.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) activity.editImage.getDrawable()).getBitmap();
    }

    /**
     * Clicks the gallery item at index, passing the index as both position and id. Idling the
     * looper then lets the result be set on the image view.
     */
    private void pickEffect(int index) {
        activity.effectGallery.performItemClick(null, index, index);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Opens the text panel, types the text and presses done. The looper is idled after each click
     * so the panel's views exist and the sticker has been added.
     */
    private void typeAndAdd(String text) {
        activity.textButton.performClick();
        shadowOf(getMainLooper()).idle();
        activity.addTextEditText.setText(text);
        activity.findViewById(R.id.text_done).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void effectsRunOnTheOriginalAndShowTheResult() {
        activity.effectButton.performClick();
        assertEquals(View.VISIBLE, activity.effectGallery.getVisibility());
        // The gallery holds 24 effects, and the indices picked below depend on their order.
        assertEquals(24, activity.effectGallery.getAdapter().getCount());

        pickEffect(3); // Gray scale
        // Pixel (5, 5) lies in the left half, so it started as LEFT.
        int gray = shown().getPixel(5, 5);
        // the result is RGB_565, so channels agree to within its 5-bit steps
        assertEquals(Color.red(gray), Color.green(gray), 8);
        assertEquals(Color.green(gray), Color.blue(gray), 8);
        // A grey taken from LEFT must fall between its darkest and lightest channels, 0x20 and
        // 0x60.
        assertTrue(Color.red(gray) > 0x20 && Color.red(gray) < 0x60);

        pickEffect(11); // Invert
        // Invert maps each channel c to 255 - c and keeps alpha full, so the pixel becomes 0xDF,
        // 0xBF, 0x9F.
        assertEquals(Color.rgb(255 - 0x20, 255 - 0x40, 255 - 0x60), shown().getPixel(5, 5));

        pickEffect(6); // Mirror, from the original and not from the inverted result
        // Had mirror run on the inverted picture, (5, 5) would hold inverted RIGHT. It holds plain
        // RIGHT, which shows each effect starts from the original bitmap.
        assertEquals(RIGHT, shown().getPixel(5, 5));
        assertEquals(LEFT, shown().getPixel(35, 5));
        // The static still holds the same source bitmap, and its pixels are unchanged.
        assertEquals(photo, NetworkUtils.editBitmap);
        assertEquals(LEFT, photo.getPixel(5, 5));

        // Weave and Marble run through the pixel helpers: Weave only shades towards black.
        pickEffect(15);
        // Every pixel of the woven result must be no brighter than the source pixel, and at least
        // one pixel must differ.
        Bitmap woven = shown();
        int changed = 0;
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                assertTrue(brightness(woven.getPixel(x, y)) <= brightness(photo.getPixel(x, y)));
                changed += woven.getPixel(x, y) != photo.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 0);
        // Marble is only checked for producing a picture that differs from the photo.
        pickEffect(22);
        assertFalse(shown().sameAs(photo));
    }

    /**
     * Draws the whole image view into a fresh bitmap and samples a point a quarter of the way
     * across, at mid-height. This sees tints applied while the view draws, which the bitmap itself
     * never carries.
     */
    private int centrePixel() {
        View view = activity.editImage;
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(view.getWidth() / 4, view.getHeight() / 2);
    }

    /**
     * Sum of the three colour channels, from 0 to 765. It is used only to compare which of two
     * colours is lighter.
     */
    private int brightness(int colour) {
        return Color.red(colour) + Color.green(colour) + Color.blue(colour);
    }

    @Test
    public void brightnessTintsTheShownImage() {
        activity.brightnessButton.performClick();
        int plain = centrePixel();
        // Above 100 the view is lightened: at 160 the sampled channel sum must rise by more than
        // 100.
        activity.brightnessSeekBar.setProgress(160);
        assertTrue(brightness(centrePixel()) > brightness(plain) + 100);
        // Below 100 the view is darkened: at 40 the sum must fall by more than 60.
        activity.brightnessSeekBar.setProgress(40);
        assertTrue(brightness(centrePixel()) < brightness(plain) - 60);
        // The tint never reaches the source bitmap.
        assertEquals(LEFT, photo.getPixel(5, 5));
    }

    @Test
    public void brightnessSplitsAt100AndDarkensOnlyWhereTheImageIs() {
        // A fully transparent image separates the two sides of the bar. Darkening leaves
        // transparent pixels untouched, while lightening shows even over them.
        Bitmap clear = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        activity.editImage.setImageBitmap(clear);
        activity.brightnessSeekBar.setProgress(99);
        // At 99 the transparent view renders as 0, so nothing was drawn.
        assertEquals(0, centrePixel());
        activity.brightnessSeekBar.setProgress(101);
        assertTrue(Color.alpha(centrePixel()) > 0);
        activity.editImage.setImageBitmap(photo);
        // Exactly 100 applies no tint, so the sample equals LEFT.
        activity.brightnessSeekBar.setProgress(100);
        assertEquals(LEFT, centrePixel());
    }

    @Test
    public void releasingTheBlurBarShowsABlurOfThePhoto() {
        activity.blurButton.performClick();
        shadowOf(getMainLooper()).idle();
        View bar = activity.blurSeekBar;
        // A touch down and up at the middle of the blur bar, 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // Touching the middle moves the bar off zero.
        assertTrue(activity.blurSeekBar.getProgress() > 0);
        // On release a blurred copy of the photo is shown: a new bitmap with the photo's width and
        // height.
        Bitmap blurred = shown();
        assertNotSame(photo, blurred);
        assertEquals(photo.getWidth(), blurred.getWidth());
        assertEquals(photo.getHeight(), blurred.getHeight());
    }

    @Test
    public void textPanelAddsAStyledCentredSticker() {
        activity.textButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.textFullLayout.getVisibility());
        // Paging on the text sticker pager is disabled.
        assertFalse(activity.textStickerPager.pagingEnabled);
        // The tab strip is the first child of the tab layout, and it holds one tab per page, four
        // in all.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpagertextsticker)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        // the colour page: its third swatch sets the text colour
        tabs.getChildAt(2).performClick();
        // Idling lets the colour page's fragment create its view before its swatch list is looked
        // up.
        shadowOf(getMainLooper()).idle();
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) activity.textStickerPager.getAdapter();
        LinearLayout colours = pages.getPage(2).getView().findViewById(R.id.textColorList);
        colours.getChildAt(2).performClick();
        assertEquals(EffectSettings.COLORS[2], EffectSettings.textColor);
        // Half opacity is expected to reach the paint as alpha 128, which is 127.5 rounded.
        EffectSettings.textOpacity = 50;

        activity.addTextEditText.setText("Hello");
        activity.findViewById(R.id.text_done).performClick();
        assertEquals(View.GONE, activity.textFullLayout.getVisibility());
        assertEquals(1, activity.stickerView1.stickers.size());
        TextSticker sticker = activity.stickerView1.stickers.get(0);
        assertEquals("Hello", sticker.text);
        // Only the RGB bits are compared, because the alpha carries the opacity.
        assertEquals(EffectSettings.COLORS[2] & 0xFFFFFF, sticker.textPaint.getColor() & 0xFFFFFF);
        assertEquals(128, sticker.textPaint.getAlpha());
        // A short word keeps the largest text size.
        assertEquals(sticker.maxTextSize, sticker.textPaint.getTextSize(), 0.01f);
        // The sticker's own rectangle is mapped through its matrix to find where it lands on the
        // view. That centre must match the view's centre to within a pixel.
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.matrix.mapRect(bounds);
        assertEquals(activity.stickerView1.getWidth() / 2f, bounds.centerX(), 1);
        assertEquals(activity.stickerView1.getHeight() / 2f, bounds.centerY(), 1);
    }

    @Test
    public void textTooLongShrinksToTheMinimumAndEndsWithAnEllipsis() {
        // 4000 characters of five-letter words, with a space every sixth character, give far more
        // lines than the sticker can hold.
        char[] words = new char[4000];
        Arrays.fill(words, 'w');
        for (int i = 5; i < words.length; i += 6) words[i] = ' ';
        typeAndAdd(new String(words));
        TextSticker sticker = activity.stickerView1.stickers.get(0);
        // Even at the minimum size the text does not fit. It is cut and ends with an ellipsis, and
        // its layout's height stays within the text rectangle.
        assertEquals(sticker.minTextSize, sticker.textPaint.getTextSize(), 0.01f);
        assertTrue(sticker.text.endsWith("\u2026"));
        assertTrue(sticker.text.length() < words.length);
        assertTrue(sticker.staticLayout.getHeight() <= sticker.textRect.height());
    }

    @Test
    public void saveWritesTheComposedImageAndReplacesTheListEntry() {
        typeAndAdd("Hi");
        // Save locks both sticker views and writes the composed picture to
        // NetworkUtils.editedImagePath. It then points the selected entry at that file and
        // finishes the editor.
        activity.saveButton.performClick();
        assertTrue(activity.stickerView1.locked);
        assertTrue(activity.stickerView.locked);
        String path = App_Application.selectedImages.get(0).imagePath;
        assertEquals(NetworkUtils.editedImagePath, path);
        assertTrue(new File(path).isFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture is as wide as the save layout.
        assertEquals(activity.saveLayout.getWidth(), saved.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteKeepsTheEntryAndTheEditor() throws Exception {
        // a file stands where the photo folder goes, so the photo can't be written
        File folder = new File(Environment.getExternalStorageDirectory(), StoragePaths.folderName);
        // With the parent folders present, this creates a plain file at the folder's path, so the
        // editor cannot make the folder there.
        folder.getParentFile().mkdirs();
        new FileOutputStream(folder).close();
        activity.saveButton.performClick();
        // On failure the entry keeps its original path, the editor stays open and exactly one
        // toast is shown.
        assertEquals("/photos/original.jpg", App_Application.selectedImages.get(0).imagePath);
        assertFalse(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backClosesTheTextPanelAfterTheAdGateThenCloses() {
        // With ads on, the first back press goes through the ad gate before closing the text
        // panel.
        AdManager.adsEnabled = true;
        activity.textButton.performClick();
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.textFullLayout.getVisibility());
        // The first back press only closes the panel and does not finish the activity.
        assertFalse(activity.isFinishing());
        // With no network no ad can load, and back closes the panel at once
        activity.textButton.performClick();
        // With no active network, the panel closes with no looper idle in between.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.textFullLayout.getVisibility());
        AdManager.adsEnabled = false;
        // With ads off and no panel open, back finishes the editor.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pixelEdgeModesZeroClampWrapAndClear() {
        // Three opaque pixels whose blue values count 1, 2 and 3, so the assertions can tell which
        // one is returned.
        int[] row = {0xFF000001, 0xFF000002, 0xFF000003};
        RippleEffect effect = new RippleEffect();
        // Samples one column left of the 3-pixel row under each edge mode. Mode 0 gives
        // transparent 0, mode 1 clamps to the first pixel, and mode 2 wraps to the last. Mode 3
        // gives the first pixel with its alpha cleared.
        int[] expected = {0, 0xFF000001, 0xFF000003, 0x000001};
        for (int mode = 0; mode < 4; mode++) {
            effect.edgeMode = mode;
            assertEquals(expected[mode], effect.sample(row, -1, 0, 3, 1));
        }
        effect.edgeMode = 2;
        // Wrapping also works past the right end: column 3 wraps to the first pixel.
        assertEquals(0xFF000001, effect.sample(row, 3, 0, 3, 1));
    }
}
