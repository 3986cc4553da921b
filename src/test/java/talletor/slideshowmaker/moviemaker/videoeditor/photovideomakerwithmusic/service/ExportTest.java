/*
 * Runs the export service, and the preview screen that starts it, under Robolectric, while the
 * encoding itself goes through the machine's ffmpeg and the results are checked with ffmpeg and
 * ffprobe. setUp writes three solid-colour 300 × 300 JPEG photos and lists each 30 times as
 * frames. It also copies the raw song resource into the temp folder and resets the shared statics
 * the service reads. Tests start the service, poll with waitFor until it stops itself or the
 * preview reacts, then inspect the video files, toasts and dialog state.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.imagedata.ImageData;
import app.imagedata.MediaEntry;
import app.ui.AdManager;
import app.ui.NetworkUtils;
import app.util.storage.StoragePaths;
import app.videoencode.VideoEncodeCallback;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Share_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/** Export: the FFmpeg steps of create_VideoService1 over the machine's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * The Robolectric application, cast to the app's class so its music can be set.
     */
    private App_Application app;

    @Before
    public void setUp() throws Exception {
        app = (App_Application) RuntimeEnvironment.getApplication();
        StoragePaths.tempDir.mkdirs();
        StoragePaths.tempDirectory.mkdirs();
        // Cleared so each test starts from exactly three photos and 90 frame paths.
        App_Application.selectedImages.clear();
        App_Application.imagePaths.clear();
        int[] colors = {Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            File file = new File(StoragePaths.directory, "photo" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95 keeps each photo close to its solid colour, which the pixel
                // checks rely on.
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ImageData image = new ImageData();
            image.imagePath = file.getAbsolutePath();
            App_Application.selectedImages.add(image);
            // Frames as Image_CreatorService lists them: 30 a photo.
            for (int frame = 0; frame < 30; frame++) {
                App_Application.imagePaths.add(file.getAbsolutePath());
            }
        }
        File song = new File(StoragePaths.tempDirectory, "song.mp3");
        try (InputStream in = app.getResources().openRawResource(R.raw.shine)) {
            Files.copy(in, song.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        MediaEntry music = new MediaEntry();
        music.filePath = song.getAbsolutePath();
        music.title = "shine";
        // The copied song becomes the music, and customMusicSelected marks it as chosen.
        app.setMusic(music);
        App_Application.customMusicSelected = true;
        // One second per photo, so three photos make a 3 s video.
        App_Application.secondsPerImage = 1.0f;
        // -1 selects no frame overlay; the frame test sets a drawable id instead.
        App_Application.frameResId = -1;
        App_Application.exportCancelled = false;
        App_Application.previewCallback = null;
        NetworkUtils.gifPath = "";
        // The preview asks this machine for its GIF list, on a port where nothing answers.
        try (ServerSocket free = new ServerSocket(0)) {
            AdManager.gifUrl = "http://127.0.0.1:" + free.getLocalPort() + "/list";
        }
        // Frames count as ready, so the service need not wait for them; the cancel test turns this
        // off.
        Image_CreatorService.imagesReady = true;
        // No frame file unless a test writes one.
        StoragePaths.frameFile.delete();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 60 s. Each pass runs the main looper's posted work, then sleeps 50 ms so
        // the background threads can progress.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String run(String... command) throws Exception {
        // stderr is kept apart, so only stdout comes back; ISO-8859-1 maps each byte to one char
        // and back, so raw video bytes survive.
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process.getInputStream().transferTo(out);
        // The exit code is ignored; callers judge by the output.
        process.waitFor();
        return out.toString(StandardCharsets.ISO_8859_1.name());
    }

    /** The first video frame's RGB at (x, y), read back with ffmpeg. */
    private static int[] pixel(String video, int x, int y) throws Exception {
        byte[] rgb = run("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
                .getBytes(StandardCharsets.ISO_8859_1);
        // 300 pixels per row at 3 bytes each: (10, 10) starts at byte (10 × 300 + 10) × 3 = 9030.
        int i = (y * 300 + x) * 3;
        return new int[]{rgb[i] & 0xff, rgb[i + 1] & 0xff, rgb[i + 2] & 0xff};
    }

    private create_VideoService1 startService() {
        // onHandleIntent runs on the test thread with a plain intent, not through a start command.
        create_VideoService1 service = Robolectric.buildService(create_VideoService1.class).create().get();
        service.onHandleIntent(new Intent(app, create_VideoService1.class));
        return service;
    }

    @Test
    public void exportFromThePreviewReachesTheShareScreenWithARealMp4() throws Exception {
        Video_Preview_Activity preview = Robolectric.buildActivity(Video_Preview_Activity.class).setup().get();
        // Done in the preview starts services; the loop skips the others until it reaches the
        // export one.
        preview.findViewById(R.id.icDone).performClick();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !create_VideoService1.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the preview starts the export service", started);

        // The started intent itself is handed to the service, so its extras arrive as the preview
        // set them.
        create_VideoService1 service = Robolectric.buildService(create_VideoService1.class, started).create().get();
        service.onHandleIntent(started);
        // The service ends by opening the share screen for a result from the preview.
        waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null);

        Intent share = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(Video_Share_Activity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(StoragePaths.videoDir.getAbsolutePath(), video.getParent());
        assertTrue(video.length() > 1024);
        byte[] head = Files.readAllBytes(video.toPath());
        // An MP4 file has ftyp at bytes 4 to 7, right after the first box's size.
        assertEquals("ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
        String streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath());
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        // The service stopped itself and inserted the video into the content resolver.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void theThreeEncodeCommands() throws Exception {
        // Music with a frame: the frame file is laid over the photos at the top-left.
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.TRANSPARENT);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                frame.setPixel(x, y, Color.RED);
            }
        }
        try (OutputStream out = new FileOutputStream(StoragePaths.frameFile)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A drawable id in place of -1 selects the framed command; the image laid over comes from
        // frameFile.
        App_Application.frameResId = R.drawable.logo_128;
        create_VideoService1 service = startService();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        String framed = create_VideoService1.lastVideoPath;
        // (10, 10) falls inside the red square, while (150, 150) shows the first photo, which is
        // green.
        int[] corner = pixel(framed, 10, 10);
        int[] middle = pixel(framed, 150, 150);
        assertTrue(corner[0] > 200 && corner[1] < 60);
        assertTrue(middle[1] > 200 && middle[0] < 60);
        // -t cuts the 4 s song at 3 photos x 1 s.
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", framed).trim());
        // A 0.2 s tolerance around 3 s.
        assertEquals(3.0, seconds, 0.2);

        // Music without a frame: the photos alone, with a song whose name holds a quote.
        App_Application.frameResId = -1;
        File quoted = new File(StoragePaths.tempDirectory, "it's.mp3");
        Files.copy(new File(app.music.filePath).toPath(), quoted.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        app.music.filePath = quoted.getAbsolutePath();
        // Waits past a second, so the next file name, dated to the second, differs from the last.
        Thread.sleep(1100);
        create_VideoService1 plain = startService();
        waitFor(() -> shadowOf(plain).isStoppedBySelf());
        int[] plainCorner = pixel(create_VideoService1.lastVideoPath, 10, 10);
        // Green at the corner: with no frame, the first photo shows through.
        assertTrue(plainCorner[1] > 200 && plainCorner[0] < 60);

        // No music: the photos alone, silent.
        Thread.sleep(1100);
        app.setMusic(null);
        // Built without onHandleIntent, the service gets the app by hand, and the callback is
        // applied directly to start the encode with no music set.
        create_VideoService1 silent = Robolectric.buildService(create_VideoService1.class).create().get();
        silent.application = app;
        new VideoEncodeCallback(silent).apply(1, 0);
        waitFor(() -> shadowOf(silent).isStoppedBySelf());
        String streams = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", create_VideoService1.lastVideoPath);
        // Only a video stream is listed, with no audio line.
        assertEquals("video", streams.trim());
    }

    @Test
    public void aChosenGifIsLaidOverTheVideoInASecondPass() throws Exception {
        File gif = new File(StoragePaths.tempDirectory, "red.gif");
        // A 1 s, 64 × 64 red GIF at 5 frames per second.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=red:s=64x64:d=1", "-vf", "fps=5", gif.getPath());
        NetworkUtils.gifPath = gif.getAbsolutePath();
        create_VideoService1 service = startService();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // With a GIF, the first pass writes to the temp video folder, and the overlay pass writes
        // videoFileName in the video folder.
        assertEquals(StoragePaths.tempVideoDir.getAbsolutePath(), new File(create_VideoService1.lastVideoPath).getParent());
        assertEquals(StoragePaths.videoDir.getAbsolutePath(), new File(service.videoFileName).getParent());
        int[] centre = pixel(service.videoFileName, 150, 150);
        // The centre reads red, not the first photo's green.
        assertTrue(centre[0] > 200 && centre[1] < 60);
    }

    @Test
    public void cancelStopsTheExportBeforeItEncodes() throws Exception {
        // With frames not ready, the service waits once the audio is extracted, which leaves time
        // to cancel.
        Image_CreatorService.imagesReady = false;
        Video_Preview_Activity preview = Robolectric.buildActivity(Video_Preview_Activity.class).setup().get();
        preview.findViewById(R.id.icDone).performClick();
        // Counts the MP4s already in the video folder, so the test can show that none was added.
        File[] before = StoragePaths.videoDir.listFiles((dir, name) -> name.endsWith(".mp4"));
        create_VideoService1 service = startService();
        waitFor(() -> service.audioMp3File.exists());
        // Cancel in the loading dialog, then the frames become ready; 2 s later nothing may have
        // been encoded.
        preview.loadingDialog.findViewById(R.id.tvCancel).performClick();
        Image_CreatorService.imagesReady = true;
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(preview).peekNextStartedActivityForResult());
        // The service has not stopped itself, the share screen has not opened, and the MP4 count
        // is unchanged.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(before.length, StoragePaths.videoDir.listFiles((dir, name) -> name.endsWith(".mp4")).length);
    }

    @Test
    public void aFailedRunStopsTheServiceAndClosesTheProgressWithItsMessage() throws Exception {
        Video_Preview_Activity preview = Robolectric.buildActivity(Video_Preview_Activity.class).setup().get();
        preview.findViewById(R.id.icDone).performClick();
        String song = app.music.filePath;
        // A missing song makes the first ffmpeg run exit with 1.
        app.music.filePath = new File(StoragePaths.tempDirectory, "missing.mp3").getAbsolutePath();
        File[] before = StoragePaths.videoDir.listFiles((dir, name) -> name.endsWith(".mp4"));
        create_VideoService1 service = startService();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before.length, StoragePaths.videoDir.listFiles((dir, name) -> name.endsWith(".mp4")).length);
        // After that failure the audio file is gone, no MP4 was added, and the progress dialog is
        // closed with a toast ending in the return code.
        assertFalse(service.audioMp3File.exists());
        assertFalse(preview.loadingDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("failed with returnCode=1."));

        // The song is read but a photo frame is gone: the encode fails the same way.
        app.music.filePath = song;
        // Replaces the first frame path with a missing file, so the encode step fails.
        App_Application.imagePaths.set(0, new File(StoragePaths.tempDirectory, "gone.jpg").getAbsolutePath());
        // Reset so the check below can't pass on the first run's toast.
        ShadowToast.reset();
        create_VideoService1 encode = startService();
        waitFor(() -> shadowOf(encode).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("failed with returnCode=1."));
    }

    @Test
    public void theVideoFileNameCarriesTheDateToTheSecond() {
        create_VideoService1 service = Robolectric.buildService(create_VideoService1.class).create().get();
        // Expected form: video_, a four-digit year, a three-letter month name, then four two-digit
        // fields ending with the seconds.
        assertTrue(service.createVideoFileName().matches("video_\\d{4}_[A-Z][a-z]{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}\\.mp4"));
    }
}
