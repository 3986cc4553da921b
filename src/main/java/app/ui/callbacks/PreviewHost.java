package app.ui.callbacks;

import app.preview.adapters.CategoryAdapter;

/**
 * The GIF adapter's callback: GifClickListener reaches the preview through owner.activity.
 */
public class PreviewHost implements CategoryAdapter.ItemSelectCallback {
    public final GifListResponseListener owner;

    public PreviewHost(GifListResponseListener owner) {
        this.owner = owner;
    }
}
