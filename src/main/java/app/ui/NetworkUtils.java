package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import app.slideshow.video.maker.common.creation.MediaItem;
import app.ui.models.GifItem;

/**
 * The network check and the values that screens hand to each other: the photo being edited, the
 * sticker picked for it, the GIF overlay and the list My Creation shows.
 */
public class NetworkUtils {
    public static Bitmap editBitmap;
    public static Bitmap stickerBitmap;
    public static ArrayList<String> stickerPaths = new ArrayList<>();
    public static String editImagePath;
    public static String editedImagePath;
    public static int editPosition;
    public static String gifPath = "";
    public static ArrayList<GifItem> gifList = new ArrayList<>();
    public static ArrayList<MediaItem> items = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        return AdManager.isNetworkAvailable(context);
    }
}
