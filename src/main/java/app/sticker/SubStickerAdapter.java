/*
 * Fills the grid of stickers inside one pack, one cell per file path. onCreateViewHolder inflates
 * substicker_grid and keeps its image view. onBindViewHolder has Glide load the image at that path
 * into it. The paths list is held by reference, so changes to it show only after a notify call,
 * and a destroyed activity leaves cells unloaded.
 */
package app.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.SubStickerActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class SubStickerAdapter extends RecyclerView.Adapter<SubStickerAdapter.SubStickerViewHolder> {

    public List<String> paths;
    public LayoutInflater inflater;
    public SubStickerActivity activity;


    public SubStickerAdapter(SubStickerActivity stickerMainActivity, ArrayList<String> filePath) {
        activity = stickerMainActivity;
        paths = filePath;
        inflater = LayoutInflater.from(stickerMainActivity);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class SubStickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public SubStickerViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.appicon);
        }
    }

    @Override
    public void onBindViewHolder(SubStickerViewHolder holder, int position) {
        // Glide throws when a load starts for a destroyed activity.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(paths.get(position)).into(holder.thumbnail);
        }

    }

    @Override
    public SubStickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself.
        View inflate = inflater.inflate(R.layout.substicker_grid, viewGroup, false);
        return new SubStickerViewHolder(inflate);
    }
}
