package dbgselect;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

@RunWith(RobolectricTestRunner.class)
public class DbgSelectTest {
    @Test
    public void panel() {
        Image_Selection_Activity a = Robolectric.buildActivity(Image_Selection_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View header = a.findViewById(R.id.settings_pane_header);
        View panel = a.slidingPanel;
        int[] loc = new int[2]; header.getLocationInWindow(loc);
        int[] ploc = new int[2]; panel.getLocationInWindow(ploc);
        System.out.println("DBG panel h=" + panel.getHeight() + " headerTop=" + loc[1] + " panelTop=" + ploc[1] + " pane top=" + a.slidingPanel.getChildAt(1).getTop());
        float x = 20, y = loc[1] - ploc[1] + 10;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("DBG after tap expanded=" + a.slidingPanel.isExpanded() + " pane top=" + a.slidingPanel.getChildAt(1).getTop() + " placeholders=" + a.selectedImagesAdapter.showPlaceholders + " empty vis=" + a.findViewById(R.id.list_empty).getVisibility());
        // drag down
        t = SystemClock.uptimeMillis();
        float y0 = 10 + a.slidingPanel.getChildAt(1).getTop();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + i * 30, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("DBG after drag expanded=" + a.slidingPanel.isExpanded() + " pane top=" + a.slidingPanel.getChildAt(1).getTop() + " placeholders=" + a.selectedImagesAdapter.showPlaceholders);
        a.slidingPanel.expanded = true; // simulate
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        System.out.println("DBG back expanded=" + a.slidingPanel.isExpanded() + " finishing=" + a.isFinishing());
    }
}
