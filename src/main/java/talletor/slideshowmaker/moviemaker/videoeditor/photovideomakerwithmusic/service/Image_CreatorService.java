package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import j.a.a.a.a.media.BitmapUtils;
import app.imagedata.ImageData;
import app.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;

/**
 * Renders the slideshow's frames as image files: FRAMES_PER_IMAGE frames a photo, each photo
 * fitted on a blurred copy of itself and moving into the next one over its frames. Each frame's
 * path goes to App_Application.previewFrames (the preview) and App_Application.imagePaths (what
 * export encodes). A run stops at App_Application.frameLimit frames, and gives up when the photos
 * change (App_Application.imagesChanged), for the preview to start it again.
 */
public class Image_CreatorService extends IntentService {
    public static final int FRAMES_PER_IMAGE = 30;
    public static final int FRAME_SIZE = 300;
    public static boolean isFinished = false;
    public static volatile boolean imagesReady = false;
    public String selectedTheme;

    public Image_CreatorService() {
        super(Image_CreatorService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        isFinished = false;
        imagesReady = false;
        this.selectedTheme = intent.getStringExtra("selected_theme");
        App_Application.imagePaths.clear();
        createFrames();
        isFinished = true;
        imagesReady = !App_Application.imagesChanged;
    }

    public void createFrames() {
        ArrayList<ImageData> images = new ArrayList<>(App_Application.selectedImages);
        File dir = StoragePaths.tempDir;
        dir.mkdirs();
        Bitmap current = null;
        for (int i = 0; i < images.size(); i++) {
            if (current == null) {
                current = fitOnBlur(images.get(i).imagePath);
            }
            // The last photo has no next one and stays still over its frames
            Bitmap next = i + 1 < images.size() ? fitOnBlur(images.get(i + 1).imagePath) : current;
            for (int j = 0; j < FRAMES_PER_IMAGE; j++) {
                int index = i * FRAMES_PER_IMAGE + j;
                if (App_Application.imagesChanged || index >= App_Application.frameLimit) {
                    return;
                }
                Bitmap frame = transition(current, next, j / (float) FRAMES_PER_IMAGE);
                File file = new File(dir, String.format(Locale.US, "frame_%05d.jpg", index));
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frame.recycle();
                App_Application.previewFrames.add(file.getAbsolutePath());
                App_Application.imagePaths.add(file.getAbsolutePath());
            }
            current = next;
        }
    }

    /** The photo (turned upright) fitted in a FRAME_SIZE square on a blurred copy of itself. */
    public Bitmap fitOnBlur(String path) {
        Bitmap photo = BitmapUtils.loadRotatedBitmap(path);
        Bitmap background = BitmapUtils.centerCrop(photo, FRAME_SIZE, FRAME_SIZE);
        return BitmapUtils.blurFit(photo, background, FRAME_SIZE, FRAME_SIZE, this);
    }

    /** One step of a photo moving into the next: the next fades in as progress goes from 0 to 1. */
    public Bitmap transition(Bitmap from, Bitmap to, float progress) {
        Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(from, 0, 0, paint);
        paint.setAlpha((int) (progress * 255));
        canvas.drawBitmap(to, 0, 0, paint);
        return frame;
    }
}
