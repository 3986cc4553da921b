/*
 * Turns the GIF list response into two parallel lists, NetworkUtils.gifList with each GIF's URL
 * and the activity's mediaItems with its thumbnail. It then installs a new CategoryAdapter on
 * gifRecycler, whose callback points back to this listener.
 */
package app.ui.callbacks;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.imagedata.MediaItem;
import app.preview.adapters.CategoryAdapter;
import app.ui.NetworkUtils;
import app.ui.models.GifItem;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * Parses the GIF list (a JSON array of {"name", "thumb", "url"}) into NetworkUtils.gifList and
 * the activity's mediaItems, in the same order, and shows them in the GIF tab.
 */
public class GifListResponseListener implements Response.Listener<String> {
    public final Video_Preview_Activity activity;

    public GifListResponseListener(Video_Preview_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Both lists are emptied first, so a repeated request replaces the entries instead of
        // adding to them.
        NetworkUtils.gifList.clear();
        activity.mediaItems.clear();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                GifItem gifItem = new GifItem();
                gifItem.label = jsonObject.getString("name");
                gifItem.url = jsonObject.getString("url");
                MediaItem mediaItem = new MediaItem();
                mediaItem.label = gifItem.label;
                mediaItem.path = jsonObject.getString("thumb");
                // Both adds come after all three getString calls, so an entry with a missing key
                // goes into neither list, and index i names the same GIF in both.
                NetworkUtils.gifList.add(gifItem);
                activity.mediaItems.add(mediaItem);
            }
        } catch (JSONException e) {
            // On a parse failure, the entries read before it are kept, and the adapter below is
            // still built from them.
            e.printStackTrace();
        }
        activity.categoryAdapter = new CategoryAdapter(activity, activity.mediaItems,
                new PreviewHost(this));
        activity.gifRecycler.setAdapter(activity.categoryAdapter);
    }
}
