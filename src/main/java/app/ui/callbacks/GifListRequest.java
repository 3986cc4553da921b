package app.ui.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

/**
 * The request for the GIF list the preview's GIF tab shows; the answer is a JSON array.
 */
public class GifListRequest extends StringRequest {
    public GifListRequest(Video_Preview_Activity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
