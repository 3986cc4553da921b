/*
 * Robolectric tests for the photo-picking screen cover albums, tapping photos, the selection tray
 * and its drag and remove icons, gallery picks, cropping into the editor, and Done. setUp clears
 * the shared selection state and ad fields, then puts five JPEGs in two albums into MediaStore
 * through putImage, which writes real files so that decoding works. open builds the screen and
 * runs the looper for 100 ms. row, openFolder and tapPhoto idle the looper before touching list
 * rows, and tapPhoto polls until a thumbnail has loaded. Tests read the activity's fields and the
 * statics App_Application.selectedImages and Image_Selection_Activity.imageCountText directly.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.imagedata.ImageData;
import app.ui.AdManager;
import app.ui.NetworkUtils;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.EditImageActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.EmptyRecyclerView;

/** Picking photos: albums, the selection tray, the gallery, crop and Done. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {
    private Application app;
    /**
     * The file path from the latest putImage call, which the gallery test compares with the picked
     * image's path.
     */
    private String lastPath;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        App_Application.selectedImages.clear();
        App_Application.isEditMode = false;
        // minPosition starts at Integer.MAX_VALUE; the edit-mode removal test expects it to drop
        // to 0.
        App_Application.minPosition = Integer.MAX_VALUE;
        AdManager.adsEnabled = true;
        // No native ad is held, so nothing from an earlier test is shown.
        AdManager.nativeAd = null;
        // Two albums: "Beach" with two photos, "Alps" with three.
        putImage("Beach", "b1.jpg", Color.BLUE, 40, 30);
        putImage("Beach", "b2.jpg", Color.CYAN, 40, 30);
        putImage("Alps", "a1.jpg", Color.RED, 30, 40);
        putImage("Alps", "a2.jpg", Color.GREEN, 30, 40);
        putImage("Alps", "a3.jpg", Color.YELLOW, 30, 40);
    }

    /** Adds a photo to MediaStore under DCIM/folder, then writes it where MediaStore says it is. */
    private Uri putImage(String folder, String name, int color, int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // RELATIVE_PATH files the photo under DCIM/folder in MediaStore.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + folder);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's MediaStore names every bucket after the top folder; a device names it after the photo's own.
        values.clear();
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        app.getContentResolver().update(uri, values, null, null);
        String path;
        // DATA gives the file path MediaStore assigned, but no file exists there until the bitmap
        // is written below.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        lastPath = path;
        File file = new File(path);
        // The album folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        // A solid bitmap of the given size is saved as JPEG at quality 95; 40x30 gives landscape
        // photos and 30x40 portrait ones.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return uri;
    }

    private Image_Selection_Activity open(Intent intent) {
        Image_Selection_Activity activity = Robolectric.buildActivity(Image_Selection_Activity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the clock 100 ms, so work posted with a short delay runs too, unlike a
        // plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // A holder exists only for a position that has been laid out; idling first lets layout
        // run, and a position outside the laid-out rows would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the named album from the folder list. */
    private void openFolder(Image_Selection_Activity activity, String folder) {
        // Matching stops at the first album with the name; a name that isn't listed opens nothing
        // and fails silently.
        for (int i = 0; i < activity.folderAdapter.getItemCount(); i++) {
            if (activity.folderAdapter.folderNames.get(i).equals(folder)) {
                row(activity.albumRecycler, i).findViewById(R.id.clickableView).performClick();
                idle();
                return;
            }
        }
    }

    /** Taps a thumbnail of the open album once its image has loaded. */
    private View tapPhoto(Image_Selection_Activity activity, int position) throws InterruptedException {
        View item = row(activity.imageAlbumRecycler, position);
        ImageView thumbnail = item.findViewById(R.id.imageView1);
        // Thumbnails load off the main thread, so this polls up to 500 times at 10 ms, about five
        // seconds, then clicks whether or not the image has loaded.
        for (int i = 0; i < 500 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        item.findViewById(R.id.clickableView).performClick();
        // The row is fetched again because the click can rebind it.
        return row(activity.imageAlbumRecycler, position);
    }

    private static String badge(View item) {
        return ((TextView) item.findViewById(R.id.textView1)).getText().toString();
    }

    private static View trayIcon(Image_Selection_Activity activity, int position, int id) {
        return row(activity.selectedImagesList, position).findViewById(id);
    }

    @Test
    public void albumsAreListedByNameAndBackLeavesAFolderBeforeTheScreen() {
        Image_Selection_Activity activity = open(new Intent());
        // Two albums are listed, and Alps comes before Beach, sorted by name; its count is 3.
        assertEquals(2, activity.folderAdapter.getItemCount());
        View first = row(activity.albumRecycler, 0);
        assertEquals("Alps", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.textCount)).getText().toString());

        openFolder(activity, "Beach");
        assertEquals(View.GONE, activity.albumLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.imageAlbumRecycler.getVisibility());
        assertEquals("Beach", activity.toolbarTitle.getText().toString());
        // The photo grid's adapter is static, so it is read through the class.
        assertEquals(2, Image_Selection_Activity.imagesByFolderAdapter.getItemCount());

        // The first Back (after the ad gate, which finds no ad) returns to the folder list.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.albumLayout.getVisibility());
        assertEquals(View.GONE, activity.imageAlbumRecycler.getVisibility());
        assertEquals(activity.getString(R.string.select_photos), activity.toolbarTitle.getText().toString());

        // With no network the gate is passed over and back leaves
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAPhotoAddsItAgainAndTheBadgeCountsTheAdditions() throws Exception {
        Image_Selection_Activity activity = open(new Intent());
        openFolder(activity, "Alps");
        View item = tapPhoto(activity, 0);
        // Tapping the same photo again adds it again; the badge counts taps with two digits, "01"
        // then "02", while an untapped photo shows an empty badge.
        assertEquals("01", badge(item));
        item = tapPhoto(activity, 0);
        assertEquals("02", badge(item));
        assertEquals("", badge(row(activity.imageAlbumRecycler, 1)));

        assertEquals(2, App_Application.selectedImages.size());
        // Both entries are the same ImageData object, not copies.
        assertSame(App_Application.selectedImages.get(0), App_Application.selectedImages.get(1));
        assertEquals("2", Image_Selection_Activity.imageCountText.getText().toString());
        // The tray has slots beyond the selection, and those are laid out but invisible.
        assertEquals(View.VISIBLE, row(activity.selectedImagesList, 1).getVisibility());
        assertEquals(View.INVISIBLE, row(activity.selectedImagesList, 2).getVisibility());

        // Removing one tray entry takes one count off the badge.
        trayIcon(activity, 1, R.id.ivRemove).performClick();
        idle();
        assertEquals(1, App_Application.selectedImages.size());
        assertEquals("1", Image_Selection_Activity.imageCountText.getText().toString());
        assertEquals("01", badge(row(activity.imageAlbumRecycler, 0)));

        // The clear menu empties the selection and every badge.
        shadowOf(activity).clickMenuItem(R.id.menu_clear);
        assertEquals(0, App_Application.selectedImages.size());
        assertEquals("0", Image_Selection_Activity.imageCountText.getText().toString());
        assertEquals("", badge(row(activity.imageAlbumRecycler, 0)));
    }

    @Test
    public void removalByPositionAndTheEditModeMinimum() throws Exception {
        App_Application.isEditMode = true;
        Image_Selection_Activity activity = open(new Intent());
        openFolder(activity, "Alps");
        // Photos 0, 1, 2 and then 0 again make four entries.
        tapPhoto(activity, 0);
        tapPhoto(activity, 1);
        tapPhoto(activity, 2);
        tapPhoto(activity, 0);
        ImageData second = App_Application.selectedImages.get(1);
        assertEquals(View.VISIBLE, trayIcon(activity, 1, R.id.ivRemove).getVisibility());

        // Removing index 1 leaves three entries, the edit-mode minimum, so the toast warns,
        // minPosition becomes 0 and every remove icon hides.
        trayIcon(activity, 1, R.id.ivRemove).performClick();
        idle();
        assertEquals(3, App_Application.selectedImages.size());
        assertFalse(App_Application.selectedImages.contains(second));
        assertEquals(0, App_Application.minPosition);
        assertEquals("At least 3 images require \nif you want to remove this images than add MoreApps images.", ShadowToast.getTextOfLatestToast());
        // With three left in edit mode the remove icons are hidden.
        assertEquals(View.GONE, trayIcon(activity, 0, R.id.ivRemove).getVisibility());
    }

    @Test
    public void draggingMovesTheImageInTheSelection() throws Exception {
        Image_Selection_Activity activity = open(new Intent());
        openFolder(activity, "Alps");
        tapPhoto(activity, 0);
        tapPhoto(activity, 1);
        tapPhoto(activity, 2);
        ImageData a = App_Application.selectedImages.get(0);
        ImageData b = App_Application.selectedImages.get(1);
        ImageData c = App_Application.selectedImages.get(2);
        RecyclerView tray = activity.selectedImagesList;
        row(tray, 0);
        // The tray carries exactly one item decoration.
        assertEquals(1, tray.getItemDecorationCount());

        // Moving position 0 onto position 2 shifts the others up: [a, b, c] becomes [b, c, a].
        assertTrue(activity.dragCallback.onMove(tray, tray.findViewHolderForAdapterPosition(0), tray.findViewHolderForAdapterPosition(2)));
        assertSame(b, App_Application.selectedImages.get(0));
        assertSame(c, App_Application.selectedImages.get(1));
        assertSame(a, App_Application.selectedImages.get(2));
        // An empty slot after the images takes no drop.
        assertFalse(activity.dragCallback.onMove(tray, tray.findViewHolderForAdapterPosition(0), tray.findViewHolderForAdapterPosition(5)));
        assertSame(b, App_Application.selectedImages.get(0));

        // Once dropped, a moved row's remove icon removes the image it now shows.
        activity.dragCallback.clearView(tray, tray.findViewHolderForAdapterPosition(2));
        row(tray, 2).findViewById(R.id.ivRemove).performClick();
        assertFalse(App_Application.selectedImages.contains(a));
        assertSame(c, App_Application.selectedImages.get(1));
    }

    @Test
    public void galleryPicksOneImageAfterThePermission() throws Exception {
        Image_Selection_Activity activity = open(new Intent());
        ShadowActivity screen = shadowOf(activity);
        activity.galleryLayout.performClick();
        // Without the permission, the click requests it with code 113, and the intent started is
        // not a pick.
        assertEquals(113, screen.getLastRequestedPermission().requestCode);
        assertFalse(Intent.ACTION_PICK.equals(screen.getNextStartedActivity().getAction()));

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.galleryLayout.performClick();
        // Once the permission is granted, the click starts ACTION_PICK for a result with code 114.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(114, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = putImage("Downloads", "d1.jpg", Color.MAGENTA, 20, 20);
        // The picked URI is resolved to its file path through MediaStore, and that path is added
        // as one image.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, App_Application.selectedImages.size());
        assertEquals(lastPath, App_Application.selectedImages.get(0).imagePath);
        assertEquals("1", Image_Selection_Activity.imageCountText.getText().toString());
    }

    @Test
    public void aPickedImageWithNoReadablePathAddsNothing() {
        Image_Selection_Activity activity = open(new Intent());
        // MediaStore has no photo 999; no provider answers the second
        for (Uri picked : new Uri[]{Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999"),
                Uri.parse("content://nowhere/1")}) {
            activity.onActivityResult(114, Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertEquals(0, App_Application.selectedImages.size());
        assertEquals("This image can't be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trayPlaceholderFollowsRangeNotifications() {
        EmptyRecyclerView list = new EmptyRecyclerView(app, null);
        list.setEmptyView(new View(app));
        // A one-element array lets the anonymous adapter read the count as the test changes it.
        int[] count = {0};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(app)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        });
        count[0] = 1;
        // A single insert or remove notification is enough to toggle between the placeholder and
        // the list.
        list.getAdapter().notifyItemInserted(0);
        assertEquals(View.GONE, list.placeholderView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        count[0] = 0;
        list.getAdapter().notifyItemRemoved(0);
        assertEquals(View.VISIBLE, list.placeholderView.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void editIconCropsThenOpensTheEditorAndACropErrorShowsItsMessage() throws Exception {
        // Clearing the static first lets assertNotNull show that the editor path set it.
        NetworkUtils.editBitmap = null;
        Image_Selection_Activity activity = open(new Intent());
        openFolder(activity, "Beach");
        tapPhoto(activity, 1);
        ShadowActivity screen = shadowOf(activity);
        trayIcon(activity, 0, R.id.edite_img).performClick();
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The edit icon starts the crop screen for a result with code 69, with the tray image's
        // own file as input.
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri input = crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        assertEquals(App_Application.selectedImages.get(0).imagePath, input.getPath());

        // The crop screen answers as it does on a device.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        screen.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        Intent editor = screen.getNextStartedActivity();
        // A successful crop opens the editor and leaves a bitmap in NetworkUtils.editBitmap.
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertNotNull(NetworkUtils.editBitmap);

        // A photo that cannot be decoded comes back as a crop error, and its message shows.
        new FileOutputStream(App_Application.selectedImages.get(0).imagePath).close();
        trayIcon(activity, 0, R.id.edite_img).performClick();
        crop = screen.getNextStartedActivityForResult();
        cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        screen.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("could not be decoded"));
        // No editor is started after the error; the next plain start is still the crop launch,
        // which getNextStartedActivityForResult did not pop.
        assertEquals(UCropActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }

    /** Done writes the photos on a worker thread, then starts the preview. */
    private static ShadowActivity.IntentForResult awaitPreview(Image_Selection_Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult preview = null;
        // Done works on a worker thread, so this polls for up to about five seconds and returns
        // null if the preview never starts.
        for (int i = 0; i < 500 && preview == null; i++) {
            Thread.sleep(10);
            idle();
            preview = shadowOf(activity).getNextStartedActivityForResult();
        }
        return preview;
    }

    @Test
    public void doneNeedsThreeImagesThenWritesThemAndOpensThePreview() throws Exception {
        Image_Selection_Activity activity = open(new Intent());
        openFolder(activity, "Alps");
        tapPhoto(activity, 0);
        tapPhoto(activity, 1);
        activity.doneButton.performClick();
        // With two images, Done only shows a toast and never creates the progress dialog.
        assertEquals("Select MoreApps than 2 Images for create video", ShadowToast.getTextOfLatestToast());
        assertNull(activity.progressDialog);

        tapPhoto(activity, 2);
        activity.doneButton.performClick();
        // The progress dialog stays up until the preview starts, with code 112, and is then
        // dismissed.
        assertTrue(activity.progressDialog.isShowing());
        ShadowActivity.IntentForResult preview = awaitPreview(activity);
        assertEquals(112, preview.requestCode);
        assertEquals(Video_Preview_Activity.class.getName(), preview.intent.getComponent().getClassName());
        assertFalse(activity.progressDialog.isShowing());
        for (int i = 0; i < 3; i++) {
            // Each photo is rewritten as image_i.jpg in tempDir and its path in the selection is
            // replaced with the new one.
            File written = new File(activity.tempDir, "image_" + i + ".jpg");
            assertEquals(written.getAbsolutePath(), App_Application.selectedImages.get(i).imagePath);
            Bitmap bitmap = BitmapFactory.decodeFile(written.getAbsolutePath());
            // 30x40 photos fill the screen width.
            assertEquals(activity.getResources().getDisplayMetrics().widthPixels, bitmap.getWidth());
        }
    }

    @Test
    public void donePassesOverAPhotoThatCannotBeDecoded() throws Exception {
        Image_Selection_Activity activity = open(new Intent());
        openFolder(activity, "Alps");
        for (int i = 0; i < 3; i++) tapPhoto(activity, i);
        // The photo at index 1 is truncated so that it cannot be decoded.
        String broken = App_Application.selectedImages.get(1).imagePath;
        new FileOutputStream(broken).close();
        activity.doneButton.performClick();
        ShadowActivity.IntentForResult preview = awaitPreview(activity);
        assertEquals(112, preview.requestCode);
        // The undecodable photo keeps its original path, the others are still rewritten, and the
        // preview still opens.
        assertEquals(broken, App_Application.selectedImages.get(1).imagePath);
        assertEquals(new File(activity.tempDir, "image_2.jpg").getAbsolutePath(), App_Application.selectedImages.get(2).imagePath);
    }

    @Test
    public void openedFromThePreviewDoneReturnsResultOk() throws Exception {
        // Opened with this extra, Done returns to the caller instead of opening the preview.
        Image_Selection_Activity activity = open(new Intent().putExtra("extra_from_preview", true));
        openFolder(activity, "Alps");
        tapPhoto(activity, 0);
        tapPhoto(activity, 1);
        tapPhoto(activity, 2);
        activity.doneButton.performClick();
        // This polls until the screen finishes, then expects RESULT_OK and no new screen started.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
