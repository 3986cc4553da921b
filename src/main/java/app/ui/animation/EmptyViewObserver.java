package app.ui.animation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.EmptyRecyclerView;

/**
 * Shows only the placeholder when the adapter is empty, and only the list otherwise.
 */
public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {

    public final EmptyRecyclerView emptyView;

    public EmptyViewObserver(EmptyRecyclerView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
        RecyclerView.Adapter adapter = emptyView.getAdapter();
        // Does nothing until both an adapter and a placeholder are attached.
        if (adapter != null && emptyView.placeholderView != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.placeholderView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.placeholderView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    // An adapter that adds its first item or removes its last one with a range notification
    // changes between empty and not empty just as with onChanged.
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

}
