/*
 * Holds app-wide static state shared between screens: the ad flags (adLoaded is set by the splash
 * ad listener), the native and banner ad objects, the sticker list and two remote address strings.
 * It also has small helpers for network and display checks.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

public class AdManager {
    public static String stickerUrl = "http://www.appstudio.example/json_data/picmix_sticker.php";
    public static String gifUrl = "http://www.gif-server.example/photovideo_gif/photovideo_gif.php";
    public static boolean adLoaded = false;
    public static boolean adsEnabled = true;
    public static int retryDelaySeconds = 60;
    public static boolean loading = false;
    public static ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();
    public static UnifiedNativeAd nativeAd;
    public static UnifiedNativeAd exitNativeAd;
    public static AdView adView;

    /**
     * Returns true only while some network is active and connected or connecting; when there is no
     * active network, getActiveNetworkInfo yields null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /** The display's metrics (size in pixels and density), as the banner sizing reads them. */
    public static DisplayMetrics displayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
