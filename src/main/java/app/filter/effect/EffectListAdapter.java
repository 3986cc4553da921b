/*
 * Feeds a list widget with one row per label, each row showing the icon at the same index next to
 * the label text. The label array sets the count, so icons needs at least as many entries as
 * labels. Item and item id are both just the position.
 */
package app.filter.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class EffectListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Static, so every instance shares the inflater from the most recently constructed adapter.
     */
    public static LayoutInflater inflater;
    public int[] icons;
    public String[] labels;

    public EffectListAdapter(Context context, String[] labels, int[] icons) {
        this.labels = labels;
        this.context = context;
        this.icons = icons;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return labels.length;
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    public View getView(int i, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View imgView = inflater.inflate(R.layout.custom_effect_list, null);
        ImageView img = (ImageView) imgView.findViewById(R.id.imageView1);
        TextView tv = (TextView) imgView.findViewById(R.id.tv);
        img.setImageResource(icons[i]);
        tv.setText(labels[i]);
        return imgView;
    }

}
