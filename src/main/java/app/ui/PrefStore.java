/*
 * Stores int values by name in a private preferences file named var_ plus the package name,
 * fetched again on each call. Missing keys and any exception both read as 0. Write failures are
 * ignored, and commit writes synchronously.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public Context context;
    public SharedPreferences prefs;

    public PrefStore(Context context) {
        this.context = context;
    }

    public int getVariable(String variableName) {
        try {
            this.prefs = context.getSharedPreferences("var_" + context.getPackageName(), Context.MODE_PRIVATE);
            return prefs.getInt(variableName, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setVariable(String variableName, int value) {
        try {
            this.prefs = context.getSharedPreferences("var_" + context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(variableName, value);
            edit.commit();
        } catch (Exception e) {
        }
    }
}
