/*
 * On a folder row click, stores the folder name as the app's selectedFolder and passes the row's
 * cover image to the adapter's listener when one is set. It then rebinds every folder row.
 */
package app.preview.adapters;

import android.view.View;

import app.imagedata.ImageData;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final String folderName;
    public final ImageData item;

    public FolderClickListener(FolderAdapter adapter, String folderName, ImageData item) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.adapter.app.selectedFolder = folderName;
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(v, item);
        }
        this.adapter.notifyDataSetChanged();
    }
}
