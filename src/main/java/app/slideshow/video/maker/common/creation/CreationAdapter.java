/*
 * Flattens CreationStore into one list: for each label in CreationStore.dates, in order, a date
 * row followed by one row per entry of that label's group. getItemCount and itemAt walk the store
 * the same way, so positions agree as long as the store does not change between a count and a
 * bind. Each lookup starts again from the first date, so its cost grows with the position. Binding
 * a video row loads its thumbnail from the file path, and tapping the row starts
 * Video_Play_Activity with that path.
 */
package app.slideshow.video.maker.common.creation;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Play_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Shows CreationStore's days, each as a date row followed by a row per video of that day. A tapped
 * video opens in the player.
 */
public class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_VIDEO = 1;

    public final Activity activity;

    public CreationAdapter(Activity activity, CreationListener listener) {
        this.activity = activity;
    }

    // The date label or the video at a list position.
    private Object itemAt(int position) {
        // Each date uses one position for its label plus one per video, so the position is used up
        // date by date. With date A holding 2 videos and date B holding 1, position 0 is A,
        // positions 1 and 2 are A's videos, and position 3 drops to 0 after subtracting 3, which
        // gives B.
        for (String date : CreationStore.dates) {
            if (position == 0) {
                return date;
            }
            ArrayList<MediaItem> videos = CreationStore.groups.get(date);
            // A date with no group still takes its label row, as in getItemCount.
            int size = videos == null ? 0 : videos.size();
            if (position <= size) {
                return videos.get(position - 1);
            }
            position -= size + 1;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (String date : CreationStore.dates) {
            ArrayList<MediaItem> videos = CreationStore.groups.get(date);
            count += 1 + (videos == null ? 0 : videos.size());
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return itemAt(position) instanceof String ? TYPE_DATE : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DATE ? R.layout.creation_date_row
                : R.layout.creation_video_row;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row, and views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                .inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = itemAt(position);
        if (item instanceof String) {
            ((TextView) holder.itemView.findViewById(R.id.tvCreationDate)).setText((String) item);
            return;
        }
        final CreationItem video = (CreationItem) item;
        ((TextView) holder.itemView.findViewById(R.id.tvCreationName)).setText(video.name);
        Glide.with(activity).load(video.path)
                .into((ImageView) holder.itemView.findViewById(R.id.ivCreationThumb));
        // The listener is replaced on every bind, so a recycled row opens the video it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened as the share screen opens the player: the path as EXTRA_TEXT.
                Intent intent = new Intent(activity, Video_Play_Activity.class);
                intent.putExtra(Intent.EXTRA_TEXT, video.path);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        });
    }
}
