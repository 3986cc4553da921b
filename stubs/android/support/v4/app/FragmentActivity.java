package android.support.v4.app;

/**
 * Stand-in for the old support library's FragmentActivity, which Glide 3.7's overloads and type checks
 * name. The app's screens are androidx activities, so nothing here is ever an instance of it.
 */
public class FragmentActivity extends android.app.Activity {
}
