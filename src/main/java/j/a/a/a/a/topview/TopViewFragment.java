/*
 * Fills a card view from the third entry of AdManager.stickers, read when the view is created. The
 * entry's path is loaded with Glide as the logo, its category becomes the title, its link the
 * description, and its thumbnail is the URI the button opens. The button works only when the
 * network check passes; otherwise it shows a toast. With three or fewer entries the view is
 * returned as inflated, with no click handler.
 */
package j.a.a.a.a.topview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.AdManager;
import app.ui.NetworkUtils;

import com.bumptech.glide.Glide;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class TopViewFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_top_view, container, false);
        ImageView img_logo = (ImageView) view.findViewById(R.id.img_logo);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_rating = (TextView) view.findViewById(R.id.txt_star);
        Button txt_install = (Button) view.findViewById(R.id.txt_install);
        TextView txt_description = (TextView) view.findViewById(R.id.txt_description);
        // More than three entries are required, though only index 2 is read.
        if (AdManager.stickers != null && AdManager.stickers.size() > 3) {
            // Glide refuses to load for a destroyed activity, so the logo then stays empty while
            // the texts are still set.
            if (!getActivity().isDestroyed()) {
                Glide.with(getActivity()).load(AdManager.stickers.get(2).path).into(img_logo);
            }
            txt_title.setText(AdManager.stickers.get(2).category);
            txt_description.setText(AdManager.stickers.get(2).link);
            // The rating text is fixed and does not come from the entry.
            txt_rating.setText("4.4");
            txt_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        try {
                            // The list is read again at click time, so the URI is whatever index 2
                            // holds then.
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.stickers.get(2).thumbnail));
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(myIntent);
                            return;
                        } catch (Exception unused) {
                            // Any failure, such as no app able to view the URI, ends the click
                            // silently.
                            return;
                        }
                    } else {
                        Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return view;
    }
}
