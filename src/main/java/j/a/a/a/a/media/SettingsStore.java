/*
 * Creates a context's default shared preferences once in the constructor and keeps both for
 * callers, and exposes the read and write external-storage permission names as a shared array.
 */
package j.a.a.a.a.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint({"NewApi"})
public class SettingsStore {
    public static final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public Context context;
    public SharedPreferences prefs;

    public SettingsStore(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
