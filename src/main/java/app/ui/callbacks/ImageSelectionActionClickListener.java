package app.ui.callbacks;

import android.view.View;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;

/**
 * Passes the click to clearSelection on the image selection activity and keeps no state of its
 * own.
 */
public class ImageSelectionActionClickListener implements View.OnClickListener {
    private final Image_Selection_Activity activity;

    public ImageSelectionActionClickListener(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSelection();
    }
}
