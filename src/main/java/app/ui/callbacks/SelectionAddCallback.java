/*
 * After an image is added to the selection, shows the new App_Application.selectedImages count,
 * refreshes the selected-images strip and then scrolls that strip to its last item.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.view.View;

import app.ui.listeners.ItemClickCallback;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

/**
 * Callback that updates the selected count and scrolls to the last selected image.
 */
public class SelectionAddCallback implements ItemClickCallback<Object> {

    private final Image_Selection_Activity activity;

    public SelectionAddCallback(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View clickedView, Object data) {

        Image_Selection_Activity.imageCountText.setText(String.valueOf(App_Application.selectedImages.size()));
        Image_Selection_Activity.selectedImagesAdapter.notifyDataSetChanged();
        // The scroll is posted 10 ms later, so the list can lay out the item the adapter change
        // just added before getItemCount is read. new Handler() binds to the calling thread's
        // Looper, so this must be called on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.selectedImagesList.smoothScrollToPosition(Image_Selection_Activity.selectedImagesAdapter.getItemCount()-1);
            }
        }, 10);
    }

}
