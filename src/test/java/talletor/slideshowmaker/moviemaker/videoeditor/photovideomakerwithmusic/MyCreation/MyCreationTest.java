/*
 * Drives the saved-videos screen under Robolectric against real files written into the app's
 * videos folder, each with a chosen size and modification time. The screen fills CreationStore's
 * static lists: dates holds day headings, and groups maps each heading to its items. Tests check
 * those lists, the empty-state message and the list's rows, including that clicking a video row
 * starts the player screen with that file's path.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.MyCreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;

import app.slideshow.video.maker.common.creation.CreationItem;
import app.slideshow.video.maker.common.creation.CreationStore;
import app.ui.AdManager;
import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/** My Creation: the saved videos grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long MONDAY = 1_704_700_800_000L; // 2024-01-08 08:00 UTC

    private File folder;

    @Before
    public void setUp() {
        // The screen reads the videos folder of this test's storage.
        folder = new File(Environment.getExternalStorageDirectory(), StoragePaths.folderName);
        // The folder must exist before write can create files in it.
        folder.mkdirs();
    }

    private File write(String name, int size, long modified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // Set after the bytes are written, because the write would otherwise stamp the current
        // time.
        file.setLastModified(modified);
        return file;
    }

    private static String day(long time) {
        Date date = new Date(time);
        // The heading text in the pattern dd MMM, yyyy for the default time zone, so two times on
        // one local day give one heading.
        return DateFormat.format("dd", date) + " " + DateFormat.format("MMM", date) + ", " + DateFormat.format("yyyy", date);
    }

    @Test
    public void videosOverOneKilobyteAreGroupedByDayNewestFirst() throws Exception {
        // Three 2048-byte videos over two days, plus a 1024-byte video and a text file that the
        // screen must drop: 1024 bytes is not over one kilobyte.
        write("a.mp4", 2048, MONDAY);
        write("b.mp4", 2048, MONDAY - DAY);
        File newest = write("c.mp4", 2048, MONDAY + 60_000);
        write("small.mp4", 1024, MONDAY);
        write("notes.txt", 4096, MONDAY);

        My_Creation_Activity screen = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        // Headings come newest day first; the later day holds a and c, the earlier only b.
        assertEquals(Arrays.asList(day(MONDAY), day(MONDAY - DAY)), CreationStore.dates);
        assertEquals(2, CreationStore.groups.get(day(MONDAY)).size());
        assertEquals("b.mp4", ((CreationItem) CreationStore.groups.get(day(MONDAY - DAY)).get(0)).name);
        assertEquals(View.GONE, screen.findViewById(R.id.txt_msg).getVisibility());

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_vertical_timeline);
        // Measuring and laying out at 480 × 1600 makes the list create row views, so a child can
        // be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Two day rows and three video rows; the first video row is the newest.
        assertEquals(5, list.getAdapter().getItemCount());
        // Child 1 sits right under the first day heading, and c.mp4 is the newest, a minute after
        // a.mp4.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video_Play_Activity.class.getName(), play.getComponent().getClassName());
        // The file's absolute path reaches the player as EXTRA_TEXT.
        assertEquals(newest.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backWithAdsOnButNoNetworkStillClosesTheScreen() {
        // Ads are on and no network is active, yet back must still finish the screen.
        AdManager.adsEnabled = true;
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        My_Creation_Activity screen = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheMessage() throws Exception {
        // 100 bytes falls below the size cut, so the folder counts as empty: message shown, list
        // hidden, no dates.
        write("tiny.mp4", 100, MONDAY);
        My_Creation_Activity screen = Robolectric.buildActivity(My_Creation_Activity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_msg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_vertical_timeline).getVisibility());
        assertTrue(CreationStore.dates.isEmpty());
    }
}
