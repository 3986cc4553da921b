/*
 * Handles the sticker list response. It parses a JSON array of objects into StickerItems appended
 * to the activity's stickerList. Then it installs a new StickerAdapter on the activity's recycler
 * view and dismisses the progress dialog. Parsing and display are separate try blocks, so a bad
 * response still leaves the items read so far on screen.
 */
package app.sticker;

import android.app.ProgressDialog;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;

public class StickerListListener implements Response.Listener<String> {

    public final ProgressDialog progressDialog;
    public final StickerMainActivity activity;

    public StickerListListener(StickerMainActivity stickerMainActivity, ProgressDialog progressDialog) {
        activity = stickerMainActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A JSONException stops at the failing element; earlier items stay in the list.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                StickerItem stickerItem = new StickerItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each object must have id, name, banner and link; a missing key throws and ends
                // parsing there.
                jsonObject.getString("id");
                stickerItem.name = jsonObject.getString("name");
                stickerItem.banner = jsonObject.getString("banner");
                stickerItem.link = jsonObject.getString("link");
                activity.stickerList.add(stickerItem);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // If any step here throws, the later steps, including dismissing the dialog, are skipped.
        try {
            StickerMainActivity activity = StickerListListener.this.activity;
            activity.stickerAdapter = new StickerAdapter(activity,activity.stickerList);
            activity.stickerRecyclerView.setAdapter(activity.stickerAdapter);
            StickerListListener.this.activity.stickerAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
