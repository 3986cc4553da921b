package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment, which Glide 3.7's Glide.with overloads name. The
 * app's fragments are androidx fragments, so nothing here is ever an instance of it.
 */
public class Fragment {
}
