package app.ui.callbacks;

import android.view.View;

import com.bumptech.glide.Glide;

import app.ui.NetworkUtils;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * The "no GIF" button: takes the GIF off the preview and clears the overlay export applies.
 */
public class NonGifClickListener implements View.OnClickListener {
    public final Video_Preview_Activity activity;

    public NonGifClickListener(Video_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetworkUtils.gifPath = "";
        Glide.clear(activity.gifLoadView);
        activity.gifLoadView.setImageDrawable(null);
    }
}
