/*
 * Removes one selected image by its bound position through the app's removeSelectedImage, then
 * tells the adapter's remove callback. It shows a toast when the edit-mode minimum is reached and
 * rebinds the whole list so later positions shift down.
 */
package app.preview.adapters;

import android.view.View;
import android.widget.Toast;

import app.imagedata.ImageData;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;

public class RemoveImageClickListener implements View.OnClickListener {
    public final SelectedImagesAdapter adapter;
    public final ImageData item;
    public final int position;

    public RemoveImageClickListener(SelectedImagesAdapter adapter, ImageData item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.app.selectedImages.indexOf(item);
        if (App_Application.isEditMode) {
            // In edit mode minPosition keeps the lowest slot before a removed image: removing
            // position 4 gives 3, and removing position 0 gives 0 through the max.
            App_Application.minPosition = Math.min(App_Application.minPosition, Math.max(0, position - 1));
        }
        this.adapter.app.removeSelectedImage(position);
        if (this.adapter.removeListener != null) {
            this.adapter.removeListener.onItemClick(v, item);
        }
        if (this.adapter.isBelowMinimum()) {
            Toast.makeText(this.adapter.activity, "At least 3 images require \nif you want to remove this images than add MoreApps images.", Toast.LENGTH_LONG).show();
        }
        this.adapter.notifyDataSetChanged();


    }
}
