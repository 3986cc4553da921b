/*
 * Refreshes the selection screen after the selection changes. It writes the current
 * App_Application.selectedImages count to the static count label and tells the static folder image
 * adapter to rebind its items.
 */
package app.ui.callbacks;

import android.view.View;

import app.ui.listeners.ItemClickCallback;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

/**
 * Callback that updates the selected count and refreshes the image grid.
 */
public class SelectionRefreshCallback implements ItemClickCallback<Object> {

    private final Image_Selection_Activity activity;

    public SelectionRefreshCallback(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View clickedView, Object data) {

        // The count is read from the shared static list at call time, so it reflects whatever
        // change triggered this callback.
        Image_Selection_Activity.imageCountText.setText(String.valueOf(App_Application.selectedImages.size()));
        Image_Selection_Activity.imagesByFolderAdapter.notifyDataSetChanged();
    }

}
