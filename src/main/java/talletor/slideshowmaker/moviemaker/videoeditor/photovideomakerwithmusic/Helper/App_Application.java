package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

import app.imagedata.ImageData;
import app.imagedata.MediaEntry;
import app.ui.audio.AudioSource;
import app.ui.listeners.PreviewCallback;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.AppOpenManager;

/**
 * The application class: holds the session every screen shares (albums, the selected photos, the
 * rendered frames, the music and the slideshow settings) for the life of the process.
 */
public class App_Application extends Application {
    public static App_Application instance;
    // Folder name to the images in it, filled from MediaStore by loadAlbums.
    public static HashMap<String, ArrayList<ImageData>> allAlbums = new HashMap<>();
    // The photos picked for the slideshow, in slideshow order.
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    // The photos edited in this session; the main screen clears them with the selection.
    public static ArrayList<ImageData> editedImages = new ArrayList<>();
    // Paths of the frames the preview shows and the frames export encodes.
    public static ArrayList<String> previewFrames = new ArrayList<>();
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static boolean imagesChanged = false;
    public static int frameLimit = Integer.MAX_VALUE;
    public static float secondsPerImage = 2.0f;
    public static int frameResId = -1;
    public static AudioSource audioSource = AudioSource.Shine;
    public static boolean customMusicSelected = false;
    public static PreviewCallback previewCallback;
    public static volatile boolean exportCancelled = false;
    public static boolean playScreenOpen = false;
    public static boolean isAddingImages = false;
    public static boolean isReplacingImage = false;
    public static boolean isEditMode = false;
    public static boolean adShowing = false;
    public static int minPosition = Integer.MAX_VALUE;
    public String selectedFolder = "";
    public MediaEntry music;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appOpenManager = new AppOpenManager(this);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Reads MediaStore's images into allAlbums, folder by folder. */
    public void loadAlbums() {
        allAlbums.clear();
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageData data = new ImageData();
            data.imagePath = cursor.getString(0);
            data.folderName = cursor.getString(1);
            if (!allAlbums.containsKey(data.folderName)) {
                allAlbums.put(data.folderName, new ArrayList<ImageData>());
            }
            allAlbums.get(data.folderName).add(data);
        }
        cursor.close();
    }

    public ArrayList<ImageData> getImagesInFolder(String folder) {
        ArrayList<ImageData> images = allAlbums.get(folder);
        return images == null ? new ArrayList<ImageData>() : images;
    }

    public void removeSelectedImage(int position) {
        if (position < selectedImages.size()) {
            ImageData removed = selectedImages.remove(position);
            removed.imageCount--;
        }
    }

    public void setSelection(ArrayList<ImageData> images) {
        selectedImages.clear();
        if (images != null) {
            selectedImages.addAll(images);
        }
    }

    public void setMusic(MediaEntry entry) {
        this.music = entry;
    }

    /** The slideshow's theme: the default track it plays with names it. */
    public String getSelectedTheme(Context context) {
        return audioSource.name();
    }

    public void onPermissionGranted() {
        loadAlbums();
    }
}
