/*
 * Robolectric tests cover Video_Share_Activity and Video_Play_Activity, both opened with the path
 * of one small file in Intent.EXTRA_TEXT. setUp writes that file into the app's folder in external
 * storage, where the FileProvider can serve it, and also stores the path in exportedVideoPath.
 * Each test clicks buttons and idles the main looper, then checks started intents, toasts,
 * finishing, and the player's labels and seek bar.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ui.AdManager;
import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Main_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.store.PlayStoreActivity;

/** The share screen and the player. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A 4096-byte file of zeros; durations in the player test come from shadows, not from this
     * content.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // The FileProvider shares from this test's storage.
        File folder = new File(Environment.getExternalStorageDirectory(), StoragePaths.folderName);
        folder.mkdirs();
        video = new File(folder, "video_2024_Jan_05_10_20_30.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // The path is published through this static field as well as through the intent extras
        // that withVideo builds.
        Video_Preview_Activity.exportedVideoPath = video.getAbsolutePath();
    }

    private Intent withVideo(Class<?> screen) {
        // Both screens take the video path from EXTRA_TEXT.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath());
    }

    private void click(android.app.Activity activity, int id) {
        // Idling after the click runs any work posted to the main thread, so started intents and
        // toasts are in place to check.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareButtonsSendTheVideoOrSayTheAppIsMissing() {
        Video_Share_Activity share = Robolectric.buildActivity(Video_Share_Activity.class, withVideo(Video_Share_Activity.class)).setup().get();
        // With no sharing app installed, the button shows a toast and starts nothing.
        click(share, R.id.imgWhatsApp);
        assertEquals("Whatsapp is not installed...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(share.getPackageManager()).installPackage(instagram);
        click(share, R.id.imgInstagram);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals("video/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(share.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The general share button wraps the same send in a chooser with an identical stream Uri.
        click(share, R.id.imgShare);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertEquals("video/*", any.getType());
        assertEquals(stream, any.getParcelableExtra(Intent.EXTRA_STREAM));

        // The player's share button sends the same video through a chooser.
        Video_Play_Activity player = Robolectric.buildActivity(Video_Play_Activity.class, withVideo(Video_Play_Activity.class)).setup().get();
        click(player, R.id.imgShare);
        chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share video using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", any.getType());
        assertEquals(stream, any.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backWithAdsOnButNoNetworkStillClosesThePlayer() {
        AdManager.adsEnabled = true;
        // With ads on but no network, back finishes the player at once, without waiting for an ad.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Video_Play_Activity player = Robolectric.buildActivity(Video_Play_Activity.class, withVideo(Video_Play_Activity.class)).setup().get();
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareScreenOpensPlayerHomeMoreAppsAndGoesBack() {
        Video_Share_Activity share = Robolectric.buildActivity(Video_Share_Activity.class, withVideo(Video_Share_Activity.class)).setup().get();
        // Play opens the player with the same path; home opens the main screen, more apps opens
        // the store screen, and back finishes the share screen.
        click(share, R.id.ivPlay);
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(Video_Play_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
        click(share, R.id.imgHome);
        assertEquals(Main_Activity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        click(share, R.id.imgMoreApps);
        assertEquals(PlayStoreActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        click(share, R.id.img_back);
        assertTrue(share.isFinishing());
    }

    @Test
    public void playerShowsTimesAndPausesWithTheIconFadingIn() throws Exception {
        Video_Play_Activity player = Robolectric.buildActivity(Video_Play_Activity.class, withVideo(Video_Play_Activity.class)).setup().get();
        assertEquals(video.getAbsolutePath(), shadowOf(player.videoView).getVideoPath());

        // A 65 s duration is registered for the path, so the MediaPlayer passed to onPrepared
        // reports it; the video view's own duration is set to match.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(video.getAbsolutePath());
        media.prepare();
        shadowOf(player.videoView).setDuration(65_000);
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(media);
        TextView current = (TextView) player.findViewById(R.id.tvDuration1);
        TextView total = (TextView) player.findViewById(R.id.tvDuration);
        assertEquals("0:00", current.getText().toString());
        // 65000 ms is shown as 1:05, with the minutes unpadded; the seek bar's maximum is in
        // milliseconds.
        assertEquals("1:05", total.getText().toString());
        assertEquals(65_000, player.seekBar.getMax());

        click(player, R.id.ivPlayPause);
        assertTrue(player.videoView.isPlaying());
        // While playing, a periodic update copies the position into the label and the seek bar
        // within 150 ms.
        player.videoView.seekTo(3_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("0:03", current.getText().toString());
        assertEquals(3_000, player.seekBar.getProgress());

        click(player, R.id.ivPlayPause);
        assertFalse(player.videoView.isPlaying());
        // Pausing fades the play icon in, and fillAfter keeps it at the final alpha so the icon
        // stays visible.
        AlphaAnimation fade = (AlphaAnimation) player.playPauseImage.getAnimation();
        assertTrue(fade.getFillAfter());
        assertEquals(View.VISIBLE, player.playPauseImage.getVisibility());
        // Paused: the labels stop following the position.
        player.videoView.seekTo(9_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0:03", current.getText().toString());

        // The player shows the same missing-app toast as the share screen.
        click(player, R.id.imgFacebook);
        assertEquals("Facebook is not installed...", ShadowToast.getTextOfLatestToast());
        // Home finishes the player and opens the main screen.
        click(player, R.id.imgHome);
        assertTrue(player.isFinishing());
        Intent home = shadowOf(player).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), home.getComponent().getClassName());
        // The main screen stays in the back stack when the user goes on from it.
        assertEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
    }
}
