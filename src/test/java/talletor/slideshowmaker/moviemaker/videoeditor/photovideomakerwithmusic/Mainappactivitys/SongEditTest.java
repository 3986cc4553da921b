/*
 * Drives the song-editing activity under Robolectric against a real MP3, which the machine's
 * ffmpeg writes before each test. A fake media provider is registered under the media authority,
 * so the activity's song list and track lookups read rows the tests insert with addSong. Each test
 * inserts rows first. Then start builds the activity, and waitForWork joins the load or save
 * thread and drains the main looper, so assertions run only once the loaded sound, waveform and
 * dialogs are in place. Helpers simulate marker drags, render the waveform to a bitmap to sample
 * bar colours, and read the latest alert dialog's message.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.imagedata.MediaEntry;
import app.ui.callbacks.SaveAudioFileThread;
import app.ui.callbacks.SoundFileLoadThread;
import j.a.a.a.a.media.TrackInfo;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.MarkerView;

/** The song editor: list, load and waveform, markers and playback, save, and the error rules. */
@RunWith(RobolectricTestRunner.class)
public class SongEditTest {
    /**
     * ARGB values compared exactly with rendered pixels: a bar pixel inside the marked range is
     * SELECTED, one before the start marker is UNSELECTED.
     */
    private static final int SELECTED = 0xFFFF4081, UNSELECTED = 0xFF9E9E9E;
    /**
     * The generated MP3 under external storage, rewritten by setUp for each test; some tests copy
     * it, truncate it or list it twice.
     */
    private File song;

    /** MediaStore's audio table, as the device's media provider would keep it. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * An in-memory database: SQLiteDatabase.create(null) opens one that lasts only as long as
         * this provider.
         */
        SQLiteDatabase db;
        /**
         * Every cursor that query hands out, kept so a test can check afterwards that each one was
         * closed.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _id is an INTEGER PRIMARY KEY, so each insert gets the next row id, and insert
            // appends that id to the returned URI.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, album TEXT, year INTEGER,"
                    + " duration INTEGER, date_added INTEGER, is_music INTEGER, mime_type TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            Cursor cursor;
            // Plain audio URIs go to the table with the caller's projection, selection and sort,
            // and genre URIs never touch it. A URI ending in members gets an empty cursor, so no
            // song belongs to a genre. Any other genre URI gets one row, id 1 named Pop, whose two
            // values need a two-column projection.
            if (!uri.getPath().contains("genres")) cursor = db.query("audio", projection, selection, args, null, null, sort);
            else if (uri.getPath().endsWith("members")) cursor = new MatrixCursor(projection);
            else {
                cursor = new MatrixCursor(projection);
                ((MatrixCursor) cursor).addRow(new Object[]{"1", "Pop"});
            }
            // Recorded before it is returned, whichever branch built it, so the cursor-closing
            // test sees every one.
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert lands in audio whatever the URI. The first row gives the audio URI
            // followed by /1, and a row SQLite rejects gives -1.
            return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private FakeMediaStore media;

    @Before
    public void setUp() throws Exception {
        // MediaStore's audio URIs use the media authority, so registering the fake under it routes
        // the activity's queries here.
        media = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        song = new File(Environment.getExternalStorageDirectory(), "Music/alpha.mp3");
        // The Music folder must exist before ffmpeg writes the file into it.
        song.getParentFile().mkdirs();
        // 5 s of a tone, its second half 26 dB quieter.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=5",
                "-af", "volume=volume=0.05:enable='gte(t,2.5)'", "-b:a", "64k", song.getPath());
        // Clears the app's shared music choice, so the empty-part test can check that a failed
        // save left it null.
        App_Application.instance.music = null;
    }

    /**
     * Merges stderr into stdout and returns only the first output line, which is how ffprobe's
     * one-line duration comes back. The test fails unless the command exits 0.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertEquals(0, process.waitFor());
        return out;
    }

    /**
     * Writes one row straight into the fake provider without checking the file, so a row can point
     * to a missing or non-MP3 file.
     */
    private void addSong(String path, String title, String artist) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("artist", artist);
        values.put("is_music", 1);
        values.put("mime_type", "audio/mpeg");
        media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private All_Song_Edit_Activity start() throws Exception {
        // The activity begins loading a song during setup, so waitForWork must finish before any
        // waveform field is read.
        All_Song_Edit_Activity activity = Robolectric.buildActivity(All_Song_Edit_Activity.class).setup().get();
        waitForWork();
        return activity;
    }

    /** Waits for the loading or saving thread, then runs what it handed to the main looper. */
    private static void waitForWork() throws Exception {
        // Scans every live thread for the app's load or save thread types. Each join waits at most
        // 10 s, so a stuck thread lets the test go on to fail on its assertions.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SoundFileLoadThread || thread instanceof SaveAudioFileThread) thread.join(10000);
        }
        // Runs what those threads posted to the main looper, such as the waveform update or an
        // error dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A press at x 100, then a move and a release both dx further on, so the marker sees one drag
     * of dx; dx 50 ends at x 150.
     */
    private static void drag(MarkerView marker, float dx) {
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    private static Bitmap waveform(All_Song_Edit_Activity activity) {
        View view = activity.waveformView;
        // The view must already be laid out, because its width and height size the bitmap;
        // ARGB_8888 keeps exact colours for the equality checks.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour at x on the row a bar reaches at the given level (0 the middle, 1 the edge). */
    private static int pixel(Bitmap waveform, int x, double level) {
        // Row = (height / 2) × (1 − level), with the halving done in integers first: on a
        // 200-pixel-high view, level 0 reads row 100 and level 0.6 reads row 40.
        return waveform.getPixel(x, (int) (waveform.getHeight() / 2 * (1 - level)));
    }

    private static String errorShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown; otherwise the message of the most recent one, so
        // each check relies on a new dialog having appeared since the last.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void listsTheSongsAndLoadsThePickedOneIntoTheWaveform() throws Exception {
        File beta = new File(song.getParent(), "beta.mp3");
        // The two rows point to identical audio, so only titles, file and selection tell the loads
        // apart.
        Files.copy(song.toPath(), beta.toPath());
        addSong(song.getPath(), "Alpha", "Ann");
        addSong(beta.getPath(), "Beta", "Bob");
        All_Song_Edit_Activity activity = start();

        RecyclerView list = activity.findViewById(R.id.song_list);
        // Both rows are listed, and the first, Alpha, is loaded at start: its title fills the
        // header and row 0 shows its artist.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Alpha", text(activity, R.id.song_title));
        assertEquals("Ann", ((TextView) row.findViewById(R.id.song_row_artist)).getText().toString());
        // 5 s at 44.1 kHz is 192 frames of 1152 samples (plus the encoder's padding).
        int frames = activity.soundFile.getNumFrames();
        // 5 × 44100 / 1152 ≈ 191.4, so the bounds allow for rounding and encoder padding on either
        // side.
        assertTrue(String.valueOf(frames), frames >= 191 && frames <= 194);
        // The song spans the whole view: maxPos equals its width in pixels, and a fresh load marks
        // the song from 0 to maxPos.
        assertEquals(activity.waveformView.getWidth(), activity.maxPos);
        assertEquals(0, activity.startPos);
        assertEquals(activity.maxPos, activity.endPos);
        assertEquals("0:00", text(activity, R.id.start_time));
        assertEquals("0:05", text(activity, R.id.end_time));
        // Bars follow each frame's level: the loud half reaches higher than the quiet half.
        Bitmap bars = waveform(activity);
        int loud = 0, quiet = 0;
        // Counts left-half columns x painted SELECTED at level 0.6, and, for the same x, the
        // column maxPos / 2 + x in the quiet half.
        for (int x = 0; x < activity.maxPos / 2; x++) {
            if (pixel(bars, x, 0.6) == SELECTED) loud++;
            if (pixel(bars, activity.maxPos / 2 + x, 0.6) == SELECTED) quiet++;
        }
        // With maxPos 400, more than 160 of 200 loud columns must reach the row, and fewer than 40
        // quiet ones.
        assertTrue(loud + " " + quiet, loud > activity.maxPos * 2 / 5 && quiet < activity.maxPos / 10);

        // Picking row 1 starts a new load that replaces the file, moves the adapter's selection
        // and resets the end marker to the full length.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForWork();
        assertEquals("Beta", text(activity, R.id.song_title));
        assertEquals(beta, activity.audioFile);
        assertEquals(1, activity.adapter.selectedPosition);
        assertTrue(activity.hasSelection);
        assertEquals(activity.maxPos, activity.endPos);
    }

    @Test
    public void markersMoveByDragAndKeysWithinTheSongAndPlayTheMarkedPart() throws Exception {
        addSong(song.getPath(), "Alpha", "Ann");
        All_Song_Edit_Activity activity = start();
        int max = activity.maxPos;
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);

        // Keys: the start steps right, the end stays at the song's end; left stops at 0.
        activity.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        // One right key step moves the start by a single pixel.
        assertEquals(1, activity.startPos);
        assertEquals(max, activity.endPos);
        activity.startMarker.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        activity.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        // Two left steps from 1 would reach -1, so the start clamps at 0.
        activity.startMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertEquals(0, activity.startPos);
        activity.endMarker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
        assertEquals(max, activity.endPos);

        // Drags: the start takes the end with it up to the song's end; the end stops at the start.
        drag(activity.startMarker, max / 4f);
        assertEquals(max / 4, activity.startPos);
        assertEquals(max, activity.endPos);
        drag(activity.endMarker, -max / 4f);
        // The tolerance of 1 covers rounding: with max 402, max * 3 / 4 is 301 while the drag
        // lands at 402 − 100.5.
        assertEquals(max * 3 / 4, activity.endPos, 1);
        // On the 5 s song, a quarter is 1.25 s and three quarters 3.75 s; the labels truncate to
        // whole seconds, giving 0:01 and 0:03.
        assertEquals("0:01", text(activity, R.id.start_time));
        assertEquals("0:03", text(activity, R.id.end_time));
        // Level 0 samples the middle row, which any bar covers; max / 8 lies before the start
        // marker and max / 2 inside the marked part.
        assertEquals(UNSELECTED, pixel(waveform(activity), max / 8, 0));
        assertEquals(SELECTED, pixel(waveform(activity), max / 2, 0));
        drag(activity.endMarker, -max);
        assertEquals(activity.startPos, activity.endPos);
        // Drags far past either edge clamp the start to maxPos and to 0.
        drag(activity.startMarker, 10 * max);
        assertEquals(max, activity.startPos);
        drag(activity.startMarker, -10 * max);
        assertEquals(0, activity.startPos);

        // Play: from the start marker until the end marker.
        drag(activity.endMarker, max / 2f);
        // Registers the file with Robolectric's media player shadow as 5000 ms long with no
        // preparation delay, so play can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        activity.findViewById(R.id.song_play).performClick();
        assertTrue(activity.player.isPlaying());
        // Playback advances with main-looper time: after one second the scroll position has moved,
        // and after three more the activity has dropped its player.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.scrollPos > 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(activity.player);
    }

    @Test
    public void savesTheMarkedPartAsTheSlideshowMusic() throws Exception {
        addSong(song.getPath(), "Alpha", "Ann");
        All_Song_Edit_Activity activity = start();
        int max = activity.maxPos;
        drag(activity.startMarker, max / 4f);
        drag(activity.endMarker, -max / 4f);

        // The save runs on a save thread; waitForWork joins it and then runs its result on the
        // main looper.
        activity.findViewById(R.id.song_save).performClick();
        waitForWork();

        // A good save finishes the editor with RESULT_OK and a result URI, and stores the cut as
        // the app's music.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getData());
        MediaEntry music = App_Application.instance.music;
        File saved = new File(music.filePath);
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", saved.getPath()));
        // Markers at a quarter and three quarters of 5 s leave 2.5 s; 0.15 s allows for frame
        // edges, each 1152 / 44100 ≈ 26 ms.
        assertEquals(2.5, seconds, 0.15);
        // Decoding the whole file to ffmpeg's null output fails the test unless the cut decodes
        // cleanly.
        run("ffmpeg", "-v", "error", "-i", saved.getPath(), "-f", "null", "-");
        // The cast truncates the pixelsToMillis difference before the × 1000, so a span of 2.49
        // gives 2000.
        assertEquals(music.duration, (long) (activity.waveformView.pixelsToMillis(activity.endPos) - activity.waveformView.pixelsToMillis(activity.startPos)) * 1000);
        // The saved file's row in the fake provider carries the source song's title and the MP3
        // type.
        Cursor row = media.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "mime_type"}, "_data = ?", new String[]{saved.getPath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals("Alpha", row.getString(0));
        assertEquals("audio/mpeg", row.getString(1));
    }

    @Test
    public void aSongCutShortOnDiskShowsTheWriteError() throws Exception {
        addSong(song.getPath(), "Alpha", "Ann");
        All_Song_Edit_Activity activity = start();
        // The loaded frames now lie past the file's end: reading them fails with no message.
        Files.write(song.toPath(), new byte[100]);

        activity.findViewById(R.id.song_save).performClick();
        waitForWork();

        // The read failure ends in write_error in a dialog.
        assertEquals(activity.getString(R.string.write_error), errorShown());
    }

    @Test
    public void trackInfoClosesItsCursorsAndNamesFilesWithoutExtension() throws Exception {
        addSong(song.getPath(), "Alpha", "Ann");
        All_Song_Edit_Activity activity = start();
        // A path with no extension keeps its last segment as the title, even when a folder name
        // holds a dot.
        assertEquals("tune", new TrackInfo(activity, "/sdcard/Music/tune").title);
        assertEquals("tune", new TrackInfo(activity, "/sdcard/My.Music/tune").title);
        // A path found in the table takes its artist from that row.
        assertEquals("Ann", new TrackInfo(activity, song.getPath()).artist);
        // The lookups and the editor's own queries opened more than six cursors, and every one
        // must have been closed.
        assertTrue(media.cursors.size() > 6);
        for (Cursor cursor : media.cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void anEmptyPartShowsTheFailureAndKeepsTheEditorOpen() throws Exception {
        addSong(song.getPath(), "Alpha", "Ann");
        All_Song_Edit_Activity activity = start();
        // Dragging the end back by maxPos parks it on the start at 0, leaving an empty part.
        drag(activity.endMarker, -activity.maxPos);

        activity.findViewById(R.id.song_save).performClick();
        waitForWork();

        assertEquals(activity.getString(R.string.too_small_error), errorShown());
        // The error keeps the editor open and leaves the shared music unset.
        assertFalse(activity.isFinishing());
        assertNull(App_Application.instance.music);
    }

    @Test
    public void filesItCannotReadShowTheMatchingErrorAndOkClosesTheEditor() throws Exception {
        // With no rows in the table, each pass loads a copy of the MP3 under that name through
        // applySelection.
        for (String name : new String[]{"noext", "clip.wav"}) {
            All_Song_Edit_Activity activity = start();
            File file = new File(song.getParent(), name);
            Files.copy(song.toPath(), file.toPath());
            activity.selectedSong = new MediaEntry();
            activity.selectedSong.filePath = file.getPath();
            All_Song_Edit_Activity.applySelection(activity);
            waitForWork();
            // No extension gives no_extension_error; a .wav name gives bad_extension_error, a
            // space, then the extension.
            assertEquals(name.equals("noext") ? activity.getString(R.string.no_extension_error)
                    : activity.getString(R.string.bad_extension_error) + " wav", errorShown());
        }

        // A listed song whose file is gone.
        addSong(new File(song.getParent(), "gone.mp3").getPath(), "Gone", "");
        // The missing file is the only row, so the editor tries it at start and shows read_error.
        All_Song_Edit_Activity activity = start();
        assertEquals(activity.getString(R.string.read_error), errorShown());
        // OK on that dialog, once the looper runs, closes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A listed song without extension shows in the list; picking it, or a file named .mp3
        // that holds no MP3 frame, shows the matching error.
        File tune = new File(song.getParent(), "tune");
        Files.copy(song.toPath(), tune.toPath());
        File broken = new File(song.getParent(), "broken.mp3");
        Files.write(broken.toPath(), "not a song".getBytes());
        addSong(song.getPath(), "Alpha", "Ann");
        addSong(broken.getPath(), "Broken", "");
        addSong(tune.getPath(), "Tune", "");
        activity = start();
        RecyclerView list = activity.findViewById(R.id.song_list);
        // The table now holds four rows, gone.mp3 still among them, so positions run 0 to 3 and
        // Tune sits at 3.
        View tuneRow = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Tune", ((TextView) tuneRow.findViewById(R.id.song_row_title)).getText().toString());
        tuneRow.performClick();
        waitForWork();
        assertEquals(activity.getString(R.string.no_extension_error), errorShown());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForWork();
        assertEquals(activity.getString(R.string.read_error), errorShown());
    }
}
