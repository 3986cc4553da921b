/*
 * setAdapter and setEmptyView both hand the visibility decision to observer, an EmptyViewObserver
 * built with this view; the adapter in use also notifies it of data changes.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.animation.EmptyViewObserver;

/**
 * A RecyclerView that shows placeholderView instead of itself while its adapter is empty.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View placeholderView;
    public final EmptyViewObserver observer = new EmptyViewObserver(this);

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching from the old adapter first keeps a replaced adapter from still driving the
        // placeholder.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs the check at once so visibility matches the new adapter, including a null one,
        // without waiting for a data change.
        observer.onChanged();
    }

    public void setEmptyView(View emptyView) {
        placeholderView = emptyView;
        observer.onChanged();
    }
}
