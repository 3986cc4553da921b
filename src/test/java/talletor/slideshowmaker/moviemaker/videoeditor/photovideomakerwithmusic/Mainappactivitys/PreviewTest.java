/*
 * Robolectric tests take the slideshow preview from rendering to export. Image_CreatorService is
 * run on the test thread to fill the shared frame lists, then Video_Preview_Activity is opened and
 * its playback, overlay frame, duration per photo, music, GIF overlay, back dialog and export
 * start are checked. State passes through static fields on App_Application, NetworkUtils,
 * AdManager and Image_CreatorService, so setUp resets them before each test. A local HTTP server
 * on a free port serves the GIF list and the GIF bytes that the overlay tab fetches.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.imagedata.ImageData;
import app.imagedata.MediaEntry;
import app.ui.AdManager;
import app.ui.NetworkUtils;
import app.ui.callbacks.ProgressUpdateRunnable;
import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.Image_CreatorService;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service.create_VideoService1;

/** The slideshow preview: rendered frames, playback, overlay frame, duration, music, GIF overlay, back and done. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    // A 1x1 GIF
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, -1, 0, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    /**
     * Started in setUp and stopped in tearDown; the GIF test also stops it early so that the next
     * download fails.
     */
    private HttpServer server;
    /**
     * HTTP method of the latest request to /list, kept so a test can check that the list is
     * fetched with POST.
     */
    private String listMethod;

    @Before
    public void setUp() throws Exception {
        // Every media source reports a 10000 ms duration and no preparation delay, so players
        // prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        App_Application.selectedImages.clear();
        // Two photos with different sizes and colours; the transition checks rely on red coming
        // first and blue second.
        App_Application.selectedImages.add(photo("red.jpg", Color.RED, 60, 40));
        App_Application.selectedImages.add(photo("blue.jpg", Color.BLUE, 40, 60));
        App_Application.previewFrames.clear();
        App_Application.imagePaths.clear();
        // Integer.MAX_VALUE removes the frame cap so that a full render is not cut short; the cap
        // test lowers it itself.
        App_Application.frameLimit = Integer.MAX_VALUE;
        App_Application.imagesChanged = false;
        App_Application.secondsPerImage = 2.0f;
        App_Application.frameResId = -1;
        App_Application.customMusicSelected = false;
        App_Application.exportCancelled = false;
        NetworkUtils.gifPath = "";
        // Port 0 lets the system pick a free port, which is read back into base so the list's
        // thumb and GIF URLs point at this same server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String list = "[{\"name\":\"party\",\"thumb\":\"" + base + "/thumb.gif\",\"url\":\"" + base + "/gifparty.gif\"}]";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /list returns the JSON; every other path, including the thumb and GIF URLs,
            // returns the GIF bytes.
            byte[] body = path.equals("/list") ? list.getBytes(StandardCharsets.UTF_8) : GIF;
            if (path.equals("/list")) {
                listMethod = exchange.getRequestMethod();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The preview screen fetches its GIF list from this URL, so the overlay tab talks only to
        // the local server.
        AdManager.gifUrl = base + "/list";
        AdManager.adsEnabled = true;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes a solid-colour JPEG at quality 100 into the app's files directory and wraps its path
     * in ImageData. Rendered frames from these differently sized photos still come out 300 pixels
     * wide.
     */
    private ImageData photo(String name, int color, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ImageData data = new ImageData();
        data.imagePath = file.getAbsolutePath();
        return data;
    }

    /**
     * Polls up to 500 times, 20 ms apart (about ten seconds), and idles the main looper each round
     * so results posted from worker threads get delivered. The final assert fails the test if the
     * condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void render(Intent intent) {
        // onHandleIntent is called directly, so the whole render finishes on the test thread
        // before render returns, with no service queue involved.
        Robolectric.buildService(Image_CreatorService.class, intent).create().get().onHandleIntent(intent);
    }

    private static Intent themed(String theme) {
        return new Intent().putExtra("selected_theme", theme);
    }

    /**
     * Asserts that the frame is 300 pixels wide and returns its centre pixel, the point the colour
     * checks compare.
     */
    private static int centre(String path) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        assertEquals(300, frame.getWidth());
        return frame.getPixel(150, 150);
    }

    private Video_Preview_Activity open() throws InterruptedException {
        // setup() runs create, start and resume before the wait for the player begins.
        Video_Preview_Activity activity = Robolectric.buildActivity(Video_Preview_Activity.class).setup().get();
        // The default track is copied on a worker thread, then the player is made on the main one
        waitFor(() -> activity.mediaPlayer != null);
        return activity;
    }

    @Test
    public void rendersThirtyFramesAPhotoEachMovingIntoTheNext() {
        render(themed("Shine"));
        // Two photos at 30 frames each give 60, and imagePaths must list the same frames in the
        // same order.
        assertEquals(60, App_Application.previewFrames.size());
        assertEquals(App_Application.previewFrames, App_Application.imagePaths);
        assertTrue(Image_CreatorService.isFinished && Image_CreatorService.imagesReady);
        int first = centre(App_Application.previewFrames.get(0));
        // Frame 0 is almost pure red, the first photo.
        assertTrue(Color.red(first) > 200 && Color.blue(first) < 60);
        // Halfway through the first photo both photos show, half each
        int middle = centre(App_Application.previewFrames.get(15));
        assertTrue(Math.abs(Color.red(middle) - 128) < 20 && Math.abs(Color.blue(middle) - 128) < 20);
        // Frame 59 is the blue second photo, with little red left.
        int last = centre(App_Application.previewFrames.get(59));
        assertTrue(Color.blue(last) > 200 && Color.red(last) < 80);
    }

    @Test
    public void stopsAtTheFrameLimitAndGivesUpWhenThePhotosChange() throws Exception {
        // A cap of 10 stops the render early, yet the frames still count as ready.
        App_Application.frameLimit = 10;
        render(themed("Shine"));
        assertEquals(10, App_Application.previewFrames.size());
        assertTrue(Image_CreatorService.imagesReady);

        App_Application.frameLimit = Integer.MAX_VALUE;
        App_Application.previewFrames.clear();
        // With imagesChanged set, the service renders nothing and ends finished but not ready.
        App_Application.imagesChanged = true;
        render(themed("Shine"));
        assertEquals(0, App_Application.previewFrames.size());
        assertTrue(Image_CreatorService.isFinished);
        assertFalse(Image_CreatorService.imagesReady);

        // Started again on the changed photos, it renders them all
        App_Application.imagesChanged = false;
        App_Application.selectedImages.add(photo("green.jpg", Color.GREEN, 50, 50));
        render(themed("Shine"));
        // Three photos at 30 frames each give 90 frames; the last one, index 89, is green.
        assertEquals(90, App_Application.imagePaths.size());
        assertTrue(Color.green(centre(App_Application.imagePaths.get(89))) > 200);
    }

    @Test
    public void playsFramesPausesSeeksAndRewindsAtTheEnd() throws Exception {
        Video_Preview_Activity activity = open();
        // Opening the preview starts the renderer with an intent. Running that same intent fills
        // the frames that the activity then plays.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Image_CreatorService.class.getName(), started.getComponent().getClassName());
        render(started);
        // The seek bar has one step per frame, 60 in all; the end time is 2 photos × 2 s = 4 s.
        assertEquals(60, activity.seekBar.getMax());
        assertEquals("00:04", activity.endTimeText.getText().toString());

        // Every secondsPerImage x 50 ms = 100 ms a frame
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 1000 ms of playback gives about 10 frames; the range allows for slack in looper timing.
        assertTrue(activity.currentFrame >= 8 && activity.currentFrame <= 11);
        assertEquals(activity.currentFrame, activity.seekBar.getProgress());
        assertEquals(View.GONE, activity.loaderView.getVisibility());
        assertTrue(activity.mediaPlayer.isPlaying());

        // Tapping the video area toggles play and pause; the 200 ms idle lets the pause take
        // effect before the frame is recorded.
        activity.findViewById(R.id.video_clicker).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        int paused = activity.currentFrame;
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(paused, activity.currentFrame);
        assertFalse(activity.mediaPlayer.isPlaying());

        activity.onStartTrackingTouch(activity.seekBar);
        // Dragging to 45 lands on frame 46. The song seeks to 46/60 of the 4000 ms slideshow,
        // which truncates to 3066 ms and shows as 00:03.
        activity.seekBar.setProgress(45);
        activity.onStopTrackingTouch(activity.seekBar);
        shadowOf(getMainLooper()).idle();
        assertEquals(46, activity.currentFrame);
        assertEquals("00:03", activity.currentTimeText.getText().toString());
        assertEquals(3066, activity.mediaPlayer.getCurrentPosition());

        MediaPlayer player = activity.mediaPlayer;
        // Resumed from frame 46, the remaining 14 frames take 1400 ms, so 3000 ms is enough to
        // reach the end. There playback returns to frame 0 and pauses.
        activity.findViewById(R.id.video_clicker).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, activity.currentFrame);
        assertEquals(0, activity.seekBar.getProgress());
        assertTrue(activity.playbackController.isPaused);
        // The rewind makes a new player for the song and lets the old one go
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void frameTabWritesTheChosenFrameAndNoFrameClearsIt() throws Exception {
        Video_Preview_Activity activity = open();
        RecyclerView frames = activity.findViewById(R.id.rvTheme);
        // Adapter position 3 holds fr3, while position 0, used below, is the no-frame entry.
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.clickableView).performClick();
        assertEquals(R.drawable.fr3, App_Application.frameResId);
        assertTrue(activity.frameView.getDrawable() != null);
        // The chosen frame is written as a 300×300 image with a transparent centre, so the photos
        // show through, and an opaque pixel near the corner.
        Bitmap written = BitmapFactory.decodeFile(StoragePaths.frameFile.getAbsolutePath());
        assertEquals(300, written.getWidth());
        assertEquals(300, written.getHeight());
        assertEquals(0, Color.alpha(written.getPixel(150, 150)));
        assertEquals(255, Color.alpha(written.getPixel(2, 2)));

        // Position 0 sets frameResId back to -1, the no-frame value setUp also uses, and clears
        // the overlay view.
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickableView).performClick();
        assertEquals(-1, App_Application.frameResId);
        assertNull(activity.frameView.getDrawable());
    }

    @Test
    public void durationStepsAndCustomValueFromOneToTenSeconds() throws Exception {
        Video_Preview_Activity activity = open();
        // The duration tab shows its sub layout. The listener is taken from the shadow and called
        // directly, as a user drag would call it.
        activity.findViewById(R.id.llDuration).performClick();
        assertEquals(View.VISIBLE, activity.subDurationLayout.getVisibility());
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(activity.durationSeekBar).getOnSeekBarChangeListener();
        // Step 3 sets 3 s a photo, so two photos give 00:06.
        drag.onProgressChanged(activity.durationSeekBar, 3, true);
        assertEquals(3.0f, App_Application.secondsPerImage, 0);
        assertEquals("00:06", activity.endTimeText.getText().toString());

        // Step 6 opens the custom-value dialog, prefilled with the current 3.0, instead of setting
        // a duration; plus and minus change the value by 1.0.
        drag.onProgressChanged(activity.durationSeekBar, 6, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.etDuration);
        assertEquals("3.0", value.getText().toString());
        dialog.findViewById(R.id.tvDurationPlus).performClick();
        assertEquals("4.0", value.getText().toString());
        dialog.findViewById(R.id.tvDurationMinus).performClick();
        assertEquals("3.0", value.getText().toString());
        // Values above 10, below 1 and empty text are all refused: the dialog stays open and the
        // duration stays 3.0.
        for (String outOfRange : new String[]{"10.5", "0.5", ""}) {
            value.setText(outOfRange);
            dialog.findViewById(R.id.tvDurationOk).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(3.0f, App_Application.secondsPerImage, 0);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Duration must be"));
        // 7.5 is in range, so it is stored on both App_Application and the activity, and the end
        // time becomes 2 × 7.5 = 15 s.
        value.setText("7.5");
        dialog.findViewById(R.id.tvDurationOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(7.5f, App_Application.secondsPerImage, 0);
        assertEquals(7.5f, activity.secondsPerImage, 0);
        assertEquals("00:15", activity.endTimeText.getText().toString());
    }

    @Test
    public void defaultTrackPlaysAndAPickedSongReplacesItUntilDeleted() throws Exception {
        Video_Preview_Activity activity = open();
        // The default track is copied byte for byte from the raw resource into temp.mp3 and set as
        // the current music.
        File temp = new File(StoragePaths.tempDirectory, "temp.mp3");
        assertEquals(temp.getAbsolutePath(), App_Application.instance.music.filePath);
        try (InputStream raw = activity.getResources().openRawResource(R.raw.shine)) {
            assertEquals(raw.readAllBytes().length, temp.length());
        }

        activity.findViewById(R.id.llAddMusic).performClick();
        // Add-music opens the song picker for a result. The picker never runs here, so the test
        // sets the chosen song itself before returning RESULT_OK.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(All_Song_Edit_Activity.class.getName(), pick.getComponent().getClassName());
        MediaEntry song = new MediaEntry();
        song.filePath = temp.getAbsolutePath();
        song.title = "Picked Song";
        App_Application.instance.setMusic(song);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("Picked Song", activity.songNameText.getText().toString());
        assertEquals(View.VISIBLE, activity.addAnotherButton.getVisibility());
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
        assertTrue(App_Application.customMusicSelected);

        // Deleting the song restores the prompt text and hides the delete button. The default
        // track is set again from a worker thread, so the test waits until the music object has
        // been replaced.
        activity.deleteButton.performClick();
        assertEquals(activity.getString(R.string.tap_to_music), activity.songNameText.getText().toString());
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
        waitFor(() -> App_Application.instance.music != song);
        assertEquals(temp.getAbsolutePath(), App_Application.instance.music.filePath);
    }

    @Test
    public void gifTabListsServedGifsDownloadsTheTappedOneAndNoGifClearsIt() throws Exception {
        Video_Preview_Activity activity = open();
        // The GIF list loads in the background, and the adapter exists only once the list has
        // arrived.
        waitFor(() -> activity.categoryAdapter != null);
        assertEquals("POST", listMethod);
        // Opens the overlay tab; the 100 ms idle lets the list bind to the RecyclerView.
        activity.findViewById(R.id.ll_ovarlay).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView gifs = activity.findViewById(R.id.gif);
        assertEquals(1, gifs.getAdapter().getItemCount());
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "PhotoVideoMaker/download/gifparty.gif");
        // The file is deleted first, so its appearance proves that this tap downloaded it.
        file.delete();

        gifs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The download shows a progress dialog; it counts as done once the file exists and the
        // dialog is dismissed.
        waitFor(() -> file.exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(file.getAbsolutePath(), NetworkUtils.gifPath);
        assertTrue(java.util.Arrays.equals(GIF, Files.readAllBytes(file.toPath())));
        waitFor(() -> activity.gifLoadView.getDrawable() != null);

        // With the file already on disk, a second tap sets gifPath before any wait.
        NetworkUtils.gifPath = "";
        gifs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(file.getAbsolutePath(), NetworkUtils.gifPath);

        // The no-GIF entry resets the path to an empty string and removes the GIF being shown.
        activity.nonGifView.performClick();
        assertEquals("", NetworkUtils.gifPath);
        assertNull(activity.gifLoadView.getDrawable());

        // A download that fails leaves no file and no GIF, and says so
        file.delete();
        // With the server stopped, the next download fails.
        server.stop(0);
        gifs.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertEquals("", NetworkUtils.gifPath);
    }

    @Test
    public void backAsksBeforeLeavingAndDoneStartsExportWithProgress() throws Exception {
        Video_Preview_Activity activity = open();
        // Back shows a confirm dialog; "no" dismisses it and the activity keeps running.
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // With the network up and ads enabled, "yes" finishes the screen only after the looper has
        // idled.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With no network no ad can load, and yes closes the screen at once
        Video_Preview_Activity offline = open();
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Finishing is asserted here without idling the looper.
        assertTrue(offline.isFinishing());

        Video_Preview_Activity done = open();
        // Earlier services are cleared so that the next started service is the export.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        done.findViewById(R.id.icDone).performClick();
        Intent export = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(create_VideoService1.class.getName(), export.getComponent().getClassName());
        assertTrue(done.loadingDialog.isShowing());
        assertTrue(done.shimmerLayout.isShimmerStarted());
        // The activity stores a holder in App_Application.previewCallback that points back to it,
        // and progress runnables update its text through that holder.
        Video_Preview_Activity.PreviewProgressHolder holder = (Video_Preview_Activity.PreviewProgressHolder) App_Application.previewCallback;
        assertSame(done, holder.activity);
        // A progress value of 100 is shown as 25%.
        new ProgressUpdateRunnable(holder, 100f).run();
        assertEquals("Preparing Video 25%", done.progressText.getText().toString());

        ((TextView) done.loadingDialog.findViewById(R.id.tvCancel)).performClick();
        // Cancel sets the shared exportCancelled flag, dismisses the dialog and stops the export
        // service.
        assertTrue(App_Application.exportCancelled);
        assertFalse(done.loadingDialog.isShowing());
        assertEquals(create_VideoService1.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
