/*
 * Tests the sticker screens under Robolectric against a JDK HttpServer on a free loopback port.
 * The server answers each path from the files map, or with 404 if the path is absent. The
 * pack-list activity fetches AdManager.stickerUrl and shows a grid. A tap downloads and unzips the
 * pack, records the paths in SharedData.stickerPaths and starts the picker. The picker hands the
 * chosen bitmap and path back through NetworkUtils, and the editor turns them into a centred,
 * draggable sticker. Network work runs on real threads, so tests poll with waitFor.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.photo.video.maker.main.SharedData;
import app.ui.AdManager;
import app.ui.NetworkUtils;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.EditImageActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.sticker.StickerView;

/** Image stickers: pack list and pack zip from a local server, picking, and adding to the editor. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private HttpServer server;
    private String base;
    /**
     * Maps a request path to its response body. Tests fill it before building an activity.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // These statics carry data between the screens, so they are cleared to keep one test's
        // leftovers out of the next.
        SharedData.stickerPaths.clear();
        NetworkUtils.stickerPaths.clear();
        NetworkUtils.stickerBitmap = null;
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpExchange that no body follows, which is used for the 404
            // case.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing ends the exchange whether or not a body was written.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The pack-list activity reads its URL from this static.
        AdManager.stickerUrl = base + "/list";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Encodes a solid w by h PNG of the given colour, for the server to return or for a test to
     * write to disk.
     */
    private static byte[] png(int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls done for up to 15 seconds, failing with "timed out" past the deadline. Each round
     * advances the main looper by 20 ms so posted callbacks run, then sleeps 10 ms so background
     * threads can progress.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Sends one motion event at view coordinates (x, y), with its down time equal to its event
     * time.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Taps the grid cell at position, as a finger would. */
    private static void tap(RecyclerView recycler, int position) throws InterruptedException {
        // Waits until layout has bound the cell. The cell's position relative to the recycler then
        // gives the centre to tap.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        View cell = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        touch(recycler, MotionEvent.ACTION_DOWN, x, y);
        touch(recycler, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void listsPacksAndTapDownloadsUnpacksAndOpensPicker() throws Exception {
        // the second entry has no "id": parsing stops there, the first entry stays
        files.put("/list", ("[{\"id\":\"1\",\"name\":\"pack1\",\"banner\":\"" + base + "/banner.png\",\"link\":\"" + base
                + "/pack1.zip\"},{\"name\":\"pack2\",\"banner\":\"b\",\"link\":\"l\"},{\"id\":\"3\",\"name\":\"pack3\","
                + "\"banner\":\"b\",\"link\":\"l\"}]").getBytes(StandardCharsets.UTF_8));
        // The banner that the listed pack's image points to.
        files.put("/banner.png", png(Color.BLUE, 8, 8));
        // A zip with a directory entry, two PNGs under pack1/ and one entry whose name climbs out
        // with "..".
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("pack1/"));
            for (String name : new String[]{"pack1/a.png", "pack1/b.png", "../outside.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png(Color.RED, 10, 10));
            }
        }
        files.put("/pack1.zip", zip.toByteArray());

        StickerMainActivity activity = Robolectric.buildActivity(StickerMainActivity.class).setup().get();
        waitFor(() -> activity.stickerRecyclerView.getAdapter() != null);
        // One grid item shows the list loaded, and the hidden progress dialog shows loading has
        // ended.
        assertEquals(1, activity.stickerRecyclerView.getAdapter().getItemCount());
        assertEquals("pack1", activity.stickerList.get(0).name);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        // The tap downloads and unpacks the zip, starts the picker and finishes the list screen.
        tap(activity.stickerRecyclerView, 0);
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubStickerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pack1", activity.stickerFolderName);
        // Sorted so the check does not depend on the order in which the entries were unpacked.
        ArrayList<String> paths = new ArrayList<>(SharedData.stickerPaths);
        Collections.sort(paths);
        // Stickers are unpacked under the app's external files folder, in sticker/<pack name>. The
        // directory entry is not listed, so exactly two paths remain.
        File packDir = new File(activity.getExternalFilesDir(null), "sticker/pack1");
        assertEquals(new File(packDir, "a.png").getAbsolutePath(), paths.get(0));
        assertEquals(new File(packDir, "b.png").getAbsolutePath(), paths.get(1));
        assertEquals(2, paths.size());
        // The unpacked file still decodes to the red PNG.
        assertEquals(Color.RED, BitmapFactory.decodeFile(paths.get(1)).getPixel(5, 5));
        // the entry that points outside the sticker folder is not written
        assertFalse(new File(activity.getExternalFilesDir(null), "outside.png").exists());
    }

    @Test
    public void failedListShowsErrorToastAndNoList() throws Exception {
        // no "/list" file: the server answers 404
        StickerMainActivity activity = Robolectric.buildActivity(StickerMainActivity.class).setup().get();
        // A failed list shows only a toast: the adapter is never set and the list stays empty.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(activity.stickerRecyclerView.getAdapter());
        assertTrue(activity.stickerList.isEmpty());
    }

    @Test
    public void failedPackDownloadShowsItsErrorAndOpensNothing() throws Exception {
        // the pack's zip is missing: the server answers 404
        files.put("/list", ("[{\"id\":\"1\",\"name\":\"pack1\",\"banner\":\"b\",\"link\":\"" + base
                + "/pack1.zip\"}]").getBytes(StandardCharsets.UTF_8));
        StickerMainActivity activity = Robolectric.buildActivity(StickerMainActivity.class).setup().get();
        waitFor(() -> activity.stickerRecyclerView.getAdapter() != null);
        tap(activity.stickerRecyclerView, 0);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The error toast names the zip URL that failed.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("pack1.zip"));
        // The list screen stays open and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickingAStickerHandsItsBitmapBack() throws Exception {
        // Two stickers are written straight to the cache folder, and their paths go into
        // SharedData, so the picker lists them with no download.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack");
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN};
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png(colors[i], 12, 6));
            }
            SharedData.stickerPaths.add(file.getAbsolutePath());
        }
        SubStickerActivity activity = Robolectric.buildActivity(SubStickerActivity.class).setup().get();
        // Taps the second cell, the green sticker.
        tap(activity.subStickerRecyclerView, 1);
        assertTrue(activity.isFinishing());
        // The picker finishes after setting stickerPaths to just the picked path and decoding that
        // file. The 12-pixel-wide green bitmap shows the second file was the one used.
        assertEquals(Collections.singletonList(SharedData.stickerPaths.get(1)), NetworkUtils.stickerPaths);
        assertEquals(12, NetworkUtils.stickerBitmap.getWidth());
        assertEquals(Color.GREEN, NetworkUtils.stickerBitmap.getPixel(6, 3));
    }

    @Test
    public void editorAddsPickedStickerCentredAndDragsItUntilLocked() throws Exception {
        // The editor's photo, plus the bitmap and path that the picker leaves behind.
        NetworkUtils.editBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        NetworkUtils.stickerBitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        NetworkUtils.stickerBitmap.eraseColor(Color.RED);
        NetworkUtils.stickerPaths.add("picked.png");
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        editor.stickerButton.performClick();
        // The sticker button opens the pack list.
        assertEquals(StickerMainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        StickerView view = editor.stickerView;
        // The editor adds the pending sticker and empties stickerPaths, so the same pick is not
        // added twice.
        waitFor(() -> view.stickers.size() == 1);
        assertTrue(NetworkUtils.stickerPaths.isEmpty());

        RectF bounds = view.currentSticker.getMappedBounds();
        // The sticker's mapped bounds are centred on the view to within half a pixel, and the
        // view's centre renders red.
        assertEquals(view.getWidth() / 2f, bounds.centerX(), 0.5f);
        assertEquals(view.getHeight() / 2f, bounds.centerY(), 0.5f);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(view.getWidth() / 2, view.getHeight() / 2));

        // a drag moves the sticker under the finger; once locked it stays put
        touch(view, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY());
        touch(view, MotionEvent.ACTION_MOVE, bounds.centerX() + 10, bounds.centerY() + 5);
        // A move of (10, 5) shifts the mapped bounds by exactly that amount.
        assertEquals(bounds.left + 10, view.currentSticker.getMappedBounds().left, 0.01f);
        assertEquals(bounds.top + 5, view.currentSticker.getMappedBounds().top, 0.01f);
        // Once locked, a further drag of 30 pixels leaves the sticker where it was.
        view.locked = true;
        touch(view, MotionEvent.ACTION_DOWN, bounds.centerX() + 10, bounds.centerY() + 5);
        touch(view, MotionEvent.ACTION_MOVE, bounds.centerX() + 40, bounds.centerY() + 5);
        assertEquals(bounds.left + 10, view.currentSticker.getMappedBounds().left, 0.01f);
    }
}
