package app.preview.adapters;

import android.os.Environment;
import android.view.View;

import com.bumptech.glide.Glide;

import app.ui.NetworkUtils;
import app.ui.callbacks.PreviewHost;

import java.io.File;
import java.util.List;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * Click handler for one gif row. It reads the gif by the bound position from NetworkUtils'
 * gifList, not from the items list it was given, so both lists must share order.
 */
public class GifClickListener implements View.OnClickListener {
    public final CategoryAdapter.CategoryViewHolder holder;
    public final List items;
    public final int position;

    public GifClickListener(CategoryAdapter.CategoryViewHolder holder, List items, int position) {
        this.holder = holder;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CategoryAdapter.ItemSelectCallback listener = holder.adapter.listener;
        int position = this.position;
        // Assumes the adapter's callback is a PreviewHost; any other callback type throws
        // ClassCastException here.
        PreviewHost host = (PreviewHost) listener;
        Video_Preview_Activity activity = host.owner.activity;
        activity.selectedGifUrl = NetworkUtils.gifList.get(position).url;
        activity.selectedGifName = NetworkUtils.gifList.get(position).label;
        // Show the gif if it was downloaded before, otherwise start the download
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "PhotoVideoMaker/download/gif" + activity.selectedGifName + ".gif");
        // CategoryAdapter builds this same path to choose its icon, so both must change together.
        // The label follows "gif" with no separator.
        if (file.exists()) {
            NetworkUtils.gifPath = file.getAbsolutePath();
            if (!activity.isDestroyed()) {
                Glide.with(activity.getApplicationContext())
                        .load(NetworkUtils.gifPath)
                        .asGif()
                        .into(activity.gifLoadView);
            }
        } else {
            try {
                // An exception while starting the download is swallowed, and the click then does
                // nothing more.
                activity.new VideoDownloadTask(null).execute(activity.selectedGifUrl);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
