package app.slideshow.video.maker.common.font;

import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Keeps the typefaces already loaded from assets, keyed by asset path.
 */
public class FontCache {

    public static Hashtable<String, Typeface> cache = new Hashtable<>();
}
