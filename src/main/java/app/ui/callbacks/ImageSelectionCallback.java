/*
 * Handles a click on a folder entry. It marks the activity as inside an album, refreshes the
 * folder image adapter, swaps the album list for that album's image grid and shows the folder name
 * in the toolbar.
 */
package app.ui.callbacks;

import android.view.View;

import app.imagedata.ImageData;
import app.ui.listeners.ItemClickCallback;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

/**
 * Callback for picking an image folder in the selection screen.
 */
public class ImageSelectionCallback implements ItemClickCallback<Object> {
    private final Image_Selection_Activity activity;

    public ImageSelectionCallback(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View clickedView, Object data) {
        activity.inImageAlbum = true;
        // Refresh the list item images
        Image_Selection_Activity.imagesByFolderAdapter.notifyDataSetChanged();

        // The data argument must be an ImageData. Any other object throws ClassCastException here,
        // after the flag and the adapter refresh have already happened.
        ImageData imageData = (ImageData) data;
        String folderName = imageData.folderName;
        // Hiding albumLayout and showing imageAlbumRecycler together keeps only one of the two
        // lists on screen.
        activity.albumLayout.setVisibility(View.GONE);
        activity.imageAlbumRecycler.setVisibility(View.VISIBLE);
        activity.toolbarTitle.setText(folderName);
    }

}
