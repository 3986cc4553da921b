/*
 * Follows the app's startup chain under Robolectric. It resolves the activity answering the
 * launcher intent for this package and builds it. For up to 30 simulated seconds it then advances
 * the main looper one second at a time, looking for the next started activity, and repeats with
 * that intent. The chain ends when a screen starts nothing or is Main_Activity. Each reached
 * screen's window is drawn and saved as a numbered PNG under the screens.dir folder.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher would (the README's start command): the launcher activity the
 * manifest names, inside the real App_Application, following each started screen until the main
 * screen shows, and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; get(0) throws if the manifest names none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(app, info.activityInfo.name);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // step numbers the saved files in the order the screens were reached.
        for (int step = 0; intent != null; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Reached " + type.getSimpleName());
            intent = null;
            // Main_Activity is not waited on, so the chain stops there.
            for (int second = 0; second < 30 && intent == null && !(activity instanceof Main_Activity); second++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                intent = shadowOf(app).getNextStartedActivity();
            }
            save(activity, new File(dir, step + "-" + type.getSimpleName() + ".png"));
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // The bitmap is at least 1x1, because createBitmap rejects a zero width or height from a
        // view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
