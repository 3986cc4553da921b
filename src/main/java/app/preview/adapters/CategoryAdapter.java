/*
 * Binds a list of MediaItem entries to category thumbnails, loading each item's path through
 * Glide. Each row also shows a download marker, decided by whether a gif file named after the
 * item's label exists under external storage. Each bind attaches a new GifClickListener holding
 * the row's holder and position. That listener reaches this adapter's callback through the
 * holder's adapter reference.
 */
package app.preview.adapters;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.imagedata.MediaItem;

import java.io.File;
import java.util.List;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class CategoryAdapter extends RecyclerView.Adapter {

    public AppCompatActivity activity;
    public List<MediaItem> items;
    /**
     * Read by GifClickListener through the view holder, which casts it to PreviewHost, so the
     * callback passed in must be one.
     */
    public ItemSelectCallback listener;

    public CategoryAdapter(AppCompatActivity activity, List<MediaItem> items, ItemSelectCallback listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(this.activity)
                .inflate(R.layout.item_main_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        // The path joins the fixed folder string directly to the item's label plus ".gif". The
        // marker is visible when that file is missing and gone when it exists.
        if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "PhotoVideoMaker/download/gif" + this.items.get(position).label + ".gif").exists() ) {
            holder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadedIcon.setVisibility(View.GONE);
        }
        ImageView thumbnail = holder.thumbnail;

        // The listener keeps the bound position and uses it to index NetworkUtils.gifList, so
        // that list must line up with items.
        holder.itemView.setOnClickListener(new GifClickListener(holder, items, position));
        // Glide.with throws for a destroyed activity, so the load is skipped once the activity is
        // gone; the holder then keeps whatever image it showed before.
        if (!this.activity.isDestroyed()) {
            Glide.with(this.activity)
                    .load(this.items.get(position).path)
                    .into(thumbnail);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemSelectCallback {
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        public final CategoryAdapter adapter = CategoryAdapter.this;
        public ImageView thumbnail;
        public ImageView downloadedIcon;

        public CategoryViewHolder(View view) {
            super(view);

            this.thumbnail = view.findViewById(R.id.category_image);
            this.downloadedIcon = view.findViewById(R.id.downloaded);
        }
    }
}
