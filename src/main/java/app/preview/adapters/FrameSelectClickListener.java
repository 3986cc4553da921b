/*
 * Applies a frame chosen in FrameAdapter; a tap on the frame already stored in
 * App_Application.frameResId does nothing. Otherwise the activity's frameView shows the new
 * drawable, or is cleared for -1. The id is then stored and the previous and new rows are rebound.
 * For a real frame it also writes a 300 by 300 PNG copy of the drawable to StoragePaths.frameFile.
 */
package app.preview.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import j.a.a.a.a.media.BitmapUtils;
import app.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;

public class FrameSelectClickListener implements View.OnClickListener {
    public final FrameAdapter adapter;
    public final int frameId;
    public final int index;

    public FrameSelectClickListener(FrameAdapter adapter, int frameId, int index) {
        this.adapter = adapter;
        this.frameId = frameId;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        int frameId = this.frameId;
        if (frameId != App_Application.frameResId) {
            if (frameId == -1) {
                this.adapter.activity.frameView.setImageDrawable(null);
            } else {
                this.adapter.activity.frameView.setImageResource(frameId);
            }
            App_Application.frameResId = frameId;
            if (this.frameId == -1) {
                // Rebinding the old index unchecks it, because its id no longer equals frameResId.
                // The no-frame choice returns here and writes no file.
                this.adapter.notifyItemChanged(FrameAdapter.selectedFrame);
                this.adapter.notifyItemChanged(index);
                FrameAdapter.selectedFrame = index;
                return;
            }
            this.adapter.notifyItemChanged(FrameAdapter.selectedFrame);
            this.adapter.notifyItemChanged(index);
            FrameAdapter.selectedFrame = index;
            File frameFile = StoragePaths.frameFile;
            StoragePaths.prepareFile(frameFile);
            try {
                Bitmap original = BitmapFactory.decodeResource(this.adapter.activity.getResources(), this.frameId);
                Bitmap finalBitmap = BitmapUtils.resize(original, 300, 300);
                try (FileOutputStream out = new FileOutputStream(frameFile)) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
                // Only the resized bitmap is recycled after writing; the decoded original is left
                // to the garbage collector.
                finalBitmap.recycle();
                System.gc();
            } catch (Exception e) {
                // The export makes the frame file anew from frameResId when it is missing.
                frameFile.delete();
            }
        }
    }
}
