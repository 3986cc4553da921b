/*
 * Handles the edit icon of one selected-image row. It records the bound position and that image's
 * path in NetworkUtils' static fields, then passes the path to the adapter's edit callback when
 * one is set.
 */
package app.preview.adapters;

import android.view.View;

import app.ui.NetworkUtils;

public class EditImageClickListener implements View.OnClickListener {
    public final SelectedImagesAdapter adapter;
    public final int position;

    public EditImageClickListener(SelectedImagesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int position = this.position;
        NetworkUtils.editPosition = position;
        String path = this.adapter.getItem(position).imagePath;
        NetworkUtils.editImagePath = path;
        if (this.adapter.editListener != null) {
            this.adapter.editListener.onItemClick(v, path);
        }
    }
}
