/*
 * Robolectric tests drive the launch screen, the main screen, the store screen and the rating and
 * feedback dialogs. They assert on started intents, toasts, dialogs, view visibility and the
 * static fields of AdManager and App_Application. setUp puts those statics back into a known state
 * before each test, because they outlive a single test. Most tests build Main_Activity through
 * startMain, click its views and then read what it started from the activity's shadow. goOffline
 * switches the no-network branches on, and nextForResult keeps each start for a result from being
 * read a second time.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.imagedata.ImageData;
import app.ui.AdManager;
import app.ui.FeedbackDialog;
import app.ui.PrefStore;
import app.ui.RatingDialog;
import app.ui.StickerItem;
import app.ui.audio.AudioSource;
import app.util.storage.StoragePaths;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.MyCreation.My_Creation_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.store.PlayStoreActivity;

/** Launch, the main screen, the store screen and the rating dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The two storage permissions that setUp grants and the permissions test denies; the same
     * array goes with the denial result to Dexter's request screen.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private Application app;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Granting them first means only the test that denies them sees the permission flow.
        shadowOf(app).grantPermissions(STORAGE);
        // These AdManager fields are static, so each test starts with ads on, a 60-second cooldown
        // and no store entries, whatever an earlier test changed.
        AdManager.adsEnabled = true;
        AdManager.retryDelaySeconds = 60;
        AdManager.stickers.clear();
    }

    private Main_Activity startMain() {
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Work that the screen posts while it is created runs here, so the tests see its finished
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void goOffline() {
        // With no active network, the connectivity checks in the screens report no connection for
        // the rest of the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next start for a result; its copy in the plain list of started activities is dropped. */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            // The plain copy is popped only when there was a start for a result, so a plain start
            // that is still queued is not lost.
            shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void splashGoesToMainScreenAfterTheAdFails() {
        Splash_page splash = Robolectric.buildActivity(Splash_page.class).setup().get();
        // Moving the clock forward two seconds lets the splash's ad wait run out, so it starts the
        // main screen and finishes itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.adDelayElapsed);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The splash's own intent is fed to the main screen to check that it opens with its main
        // layout visible.
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainlin).getVisibility());
    }

    @Test
    public void remoteFlagsSetTheAdsAndTheirCooldown() {
        DatabaseReference show = FirebaseDatabase.getInstance().getReference("Photo_video_maker_show");
        DatabaseReference seconds = FirebaseDatabase.getInstance().getReference("Photo_video_maker_seconds");
        // The flags are written before the screen starts, so the listeners it registers read false
        // and 5.
        show.setValue(false);
        seconds.setValue(5L);
        try {
            startMain();
            assertFalse(AdManager.adsEnabled);
            assertEquals(5, AdManager.retryDelaySeconds);
        } finally {
            // The defaults are restored even if an assertion fails, so later tests that read these
            // references see ads on and 60; idling delivers the writes.
            show.setValue(true);
            seconds.setValue(60L);
            idle();
        }
    }

    /** The value listeners the database holds, read from the stand-in's table. */
    private static int remoteListeners() throws Exception {
        // The private listeners map holds one list per path, so summing the list sizes counts
        // every registered listener; for example, two paths with one listener each give 2.
        Field table = FirebaseDatabase.class.getDeclaredField("listeners");
        table.setAccessible(true);
        int count = 0;
        for (List<?> list : ((Map<String, List<?>>) table.get(FirebaseDatabase.getInstance())).values()) {
            count += list.size();
        }
        return count;
    }

    @Test
    public void remoteFlagListenersAreReplacedOnReconnectAndRemovedWithTheScreen() throws Exception {
        int before = remoteListeners();
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class).setup();
        // Creating the screen adds one listener for each of the two flags.
        assertEquals(before + 2, remoteListeners());
        // Each reconnect broadcast fetches again.
        controller.get().fetchRemoteConfig();
        controller.get().fetchRemoteConfig();
        // The count stays at two after two more fetches, so each fetch must remove the listeners
        // it added before.
        assertEquals(before + 2, remoteListeners());
        // Destroying the screen removes both listeners, which brings the count back to its
        // starting value.
        controller.pause().stop().destroy();
        assertEquals(before, remoteListeners());
    }

    @Test
    public void mainScreenResetsTheSessionAndClearsOldFiles() throws Exception {
        // A leftover sticker file, an old video, a selected image and edit mode are seeded here,
        // and the main screen must clear or reset each of them.
        File dir = StoragePaths.directory;
        new File(dir, ".StickerTemp").mkdirs();
        File leftover = new File(dir, ".StickerTemp/old.png");
        leftover.createNewFile();
        File oldVideo = new File(dir, "test1.mp4");
        oldVideo.createNewFile();
        App_Application.selectedImages.add(new ImageData());
        App_Application.isEditMode = true;

        startMain();

        assertFalse(leftover.exists());
        // The sticker temp folder is emptied but not deleted.
        assertTrue(new File(dir, ".StickerTemp").isDirectory());
        assertFalse(oldVideo.exists());
        assertTrue(App_Application.selectedImages.isEmpty());
        assertFalse(App_Application.isEditMode);
        assertEquals(AudioSource.Shine, App_Application.audioSource);
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        Main_Activity main = startMain();

        main.findViewById(R.id.edit).performClick();
        idle();
        ShadowActivity.IntentForResult edit = nextForResult(main);
        assertEquals(Image_Selection_Activity.class.getName(), edit.intent.getComponent().getClassName());
        // Edit opens the selection screen for a result with request code 23, which the later tests
        // read back.
        assertEquals(23, edit.requestCode);

        main.findViewById(R.id.my_creation).performClick();
        idle();
        assertEquals(My_Creation_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.my_app).performClick();
        assertEquals(PlayStoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.img_share).performClick();
        // Share wraps a send intent in a chooser, and the text of that send intent carries the
        // store link for this package.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        main.findViewById(R.id.animation_view).performClick();
        // With activity checks off, the rate button starts the market link straight away.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void rateFallsBackToTheWebLinkAndNeedsANetwork() {
        Main_Activity main = startMain();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link has a handler, and activity checks are turned on, so the market link
        // finds no handler and the rate button falls back to the web URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);

        main.findViewById(R.id.animation_view).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());

        goOffline();
        // Offline, the rate button starts nothing and only shows a toast.
        main.findViewById(R.id.animation_view).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adCooldownDecidesWhetherEditWaitsForAnAd() {
        Main_Activity main = startMain();
        PrefStore prefs = new PrefStore(main);
        // Seconds since the epoch, cast to int, which is the unit in which "mytime" is stored and
        // compared.
        int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // Within the cooldown: no ad is tried and selection opens at once.
        prefs.setVariable("mytime", now - 10);
        App_Application.isReplacingImage = true;
        main.findViewById(R.id.edit).performClick();
        assertEquals(23, nextForResult(main).requestCode);
        // Going straight to selection also clears the replacing-image flag.
        assertFalse(App_Application.isReplacingImage);

        // Past the cooldown: the ad dialog shows and selection opens only once the ad has failed.
        prefs.setVariable("mytime", now - 60);
        main.findViewById(R.id.edit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextForResult(main));
        // Idling lets the ad load fail; the dialog is then dismissed and selection opens.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(23, nextForResult(main).requestCode);

        // With ads on, no network blocks both buttons; with ads off, none is needed.
        goOffline();
        main.findViewById(R.id.edit).performClick();
        main.findViewById(R.id.my_creation).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please Connect The Internet", ShadowToast.getTextOfLatestToast());
        AdManager.adsEnabled = false;
        main.findViewById(R.id.my_creation).performClick();
        assertEquals(My_Creation_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogStaysUntilANetworkReturns() {
        // Going offline before creation makes the screen show its internet dialog at start-up.
        goOffline();
        Main_Activity main = startMain();
        Dialog dialog = main.internetDialog;
        assertTrue(dialog.isShowing());

        // The connect button checks again, and while the device is offline it keeps the dialog and
        // shows a toast.
        dialog.findViewById(R.id.txt_coonect).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please Connect Internet Connection", ShadowToast.getTextOfLatestToast());

        // Wi-Fi comes back.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the Wi-Fi entry and the active network are set, so the check sees a connection
        // whichever of the two it reads.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        dialog.findViewById(R.id.txt_coonect).performClick();
        assertFalse(dialog.isShowing());

        // The receiver does the same on reconnect.
        dialog.show();
        main.networkReceiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheExitPanelWhichSecondBackHidesOrExitCloses() {
        Main_Activity main = startMain();
        View panel = main.findViewById(R.id.relative_view_back);
        assertEquals(View.GONE, panel.getVisibility());

        // With ads on, the panel shows only after idling, once the ad attempt has finished.
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A second Back hides the panel again without leaving the screen.
        main.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());

        // With ads off, the panel shows at once and its exit button finishes the screen.
        AdManager.adsEnabled = false;
        main.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.allow_button_esxit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedPermissionsLeadToTheAppSettingsPage() {
        shadowOf(app).denyPermissions(STORAGE);
        Main_Activity main = startMain();
        Intent dexter = shadowOf(app).getNextStartedActivity();
        // Intents with no component are skipped until one names an activity, which must be
        // Dexter's permission screen.
        while (dexter.getComponent() == null) {
            dexter = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity request = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Both permissions are denied on Dexter's request screen, which leads the screen to show
        // its settings alert.
        request.onRequestPermissionsResult(42, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The alert's positive button opens the app-details settings page for this package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    @Test
    public void storeScreenShowsTheThirdEntryAndInstallOpensItsLink() {
        for (int i = 0; i < 4; i++) {
            // Four entries are added; category becomes the title, link the description and
            // thumbnail the install URL.
            StickerItem item = new StickerItem();
            item.category = "App " + i;
            item.link = "Description " + i;
            item.thumbnail = "https://apps.example/app" + i;
            AdManager.stickers.add(item);
        }
        PlayStoreActivity store = Robolectric.buildActivity(PlayStoreActivity.class).setup().get();
        idle();
        // The screen shows the entry at index 2, the third of the four.
        assertEquals("App 2", ((TextView) store.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Description 2", ((TextView) store.findViewById(R.id.txt_description)).getText().toString());

        store.findViewById(R.id.txt_install).performClick();
        assertEquals(Uri.parse("https://apps.example/app2"), shadowOf(store).getNextStartedActivity().getData());

        goOffline();
        // Offline, install starts nothing and shows a toast.
        store.findViewById(R.id.txt_install).performClick();
        assertNull(shadowOf(store).getNextStartedActivity());
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveStarsGoToTheStore() {
        Main_Activity main = startMain();
        RatingDialog rating = new RatingDialog(main);
        rating.show();
        rating.findViewById(R.id.star_5).performClick();
        // Five stars and yes dismiss the dialog, open the market link and store RateAllow as true.
        rating.findViewById(R.id.btn_yes).performClick();

        assertFalse(rating.isShowing());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(app.getSharedPreferences("RatingApps", 0).getBoolean("RateAllow", false));
    }

    @Test
    public void fewerStarsAskForFeedbackWhichNeedsAComment() {
        Main_Activity main = startMain();
        // The count is seeded at 3 so that the test can see it reset to 0.
        app.getSharedPreferences("RatingApps", 0).edit().putInt("RateAllow_count", 3).commit();
        RatingDialog rating = new RatingDialog(main);
        rating.show();
        rating.findViewById(R.id.star_4).performClick();
        rating.findViewById(R.id.btn_yes).performClick();

        assertFalse(rating.isShowing());
        // Four stars open no store link; a feedback dialog takes the rating dialog's place.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, app.getSharedPreferences("RatingApps", 0).getInt("RateAllow_count", -1));
        FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());

        // An empty comment keeps the dialog open and shows a toast; any text lets submit close it.
        feedback.findViewById(R.id.txt_submit).performClick();
        assertTrue(feedback.isShowing());
        assertEquals("Please Write Your Comment", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.edit_views)).setText("More frames please");
        feedback.findViewById(R.id.txt_submit).performClick();
        assertFalse(feedback.isShowing());
    }
}
