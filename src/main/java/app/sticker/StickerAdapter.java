/*
 * Feeds a RecyclerView grid of sticker packs, one cell per StickerItem. onCreateViewHolder
 * inflates sticker_grid and keeps its image view, and onBindViewHolder has Glide load the item's
 * banner into it.
 */
package app.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    /**
     * The list is held by reference, so items added later show only after a notify call.
     */
    public List<StickerItem> items;
    public LayoutInflater inflater;
    public StickerMainActivity activity;


    public StickerAdapter(StickerMainActivity stickerMainActivity, List<StickerItem> list) {
        activity = stickerMainActivity;
        items = list;
        inflater = LayoutInflater.from(stickerMainActivity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public StickerViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.appicon);
        }
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Glide throws when a load starts for a destroyed activity, so binding after destruction
        // leaves the cell empty.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(items.get(position).banner).into(holder.thumbnail);
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself.
        View inflate = inflater.inflate(R.layout.sticker_grid, viewGroup, false);
        return new StickerViewHolder(inflate);
    }
}
