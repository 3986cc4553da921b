package app.ui.listeners;

import android.view.View;

/** Hands a tapped view and its item to the screen that listens. */
public interface ItemClickCallback<T> {
    void onItemClick(View view, T item);
}
