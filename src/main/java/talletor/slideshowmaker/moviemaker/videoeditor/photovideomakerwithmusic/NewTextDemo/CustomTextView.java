/*
 * A text view that applies a condensed Roboto font from the app assets, keeping the loaded
 * Typeface in the shared FontCache map so later views reuse it.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.NewTextDemo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.slideshow.video.maker.common.font.FontCache;

public class CustomTextView extends TextView {
    public CustomTextView( Context context, AttributeSet attrs)
    {
        super(context, attrs);
        String customFont = "fonts/Roboto-Condensed.ttf";
        Typeface myTypeface = FontCache.cache.get(customFont);
        if (myTypeface  == null) {
            try {
                myTypeface = Typeface.createFromAsset(context.getAssets(), customFont);
                FontCache.cache.put(customFont, myTypeface);
            }catch (Exception e){
                myTypeface=null;
            }
        }
        setTypeface(myTypeface);
    }
}
