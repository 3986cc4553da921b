/*
 * Adds the tapped folder image to the app's selectedImages and rebinds its cell. The add is
 * refused with a toast while the thumbnail has no drawable yet.
 */
package app.preview.adapters;

import android.view.View;
import android.widget.Toast;

import app.imagedata.ImageData;

public class SelectImageClickListener implements View.OnClickListener {
    public final ImagesByFolderAdapter adapter;
    public final ImagesByFolderAdapter.ImageViewHolder holder;
    public final ImageData image;
    public final int position;

    public SelectImageClickListener(ImagesByFolderAdapter adapter, ImagesByFolderAdapter.ImageViewHolder holder, ImageData image, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.thumbnail.getDrawable() == null) {
            Toast.makeText(adapter.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        }
        // The same ImageData can be added several times; imageCount counts the adds and drives the
        // badge in ImagesByFolderAdapter.
        adapter.app.selectedImages.add(image);
        image.imageCount++;
        adapter.notifyItemChanged(position);
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, image);
        }
    }
}
