/*
 * Lists the files in SharedData.stickerPaths in a three-column grid and returns the one that is
 * tapped. The adapter and the tap handler read the same shared list, so a grid position maps to
 * the path shown in that cell. A tap decodes the file into NetworkUtils.stickerBitmap, appends its
 * path to NetworkUtils.stickerPaths and closes the screen.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.video.maker.main.SharedData;
import app.sticker.StickerTouchListener;
import app.sticker.SubStickerAdapter;
import app.ui.NetworkUtils;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Sticker picker: shows the unpacked sticker files, and a tapped one is handed back through
 * NetworkUtils.stickerBitmap/stickerPaths, which the editor's onResume adds.
 */
public class SubStickerActivity extends AppCompatActivity {
    public RecyclerView subStickerRecyclerView;
    public SubStickerAdapter subStickerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_sticker);

        subStickerRecyclerView = (RecyclerView) findViewById(R.id.substicker_recycler);
        subStickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        subStickerAdapter = new SubStickerAdapter(this, SharedData.stickerPaths);
        subStickerRecyclerView.setAdapter(subStickerAdapter);
        subStickerRecyclerView.addOnItemTouchListener(new StickerTouchListener(this,
                new StickerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String path = SharedData.stickerPaths.get(position);
                        // decodeFile returns null for a file it cannot decode, and that null is
                        // stored as it is.
                        NetworkUtils.stickerBitmap = BitmapFactory.decodeFile(path);
                        // This appends rather than replaces, so each pick adds an entry, even when
                        // the same file is picked twice.
                        NetworkUtils.stickerPaths.add(path);
                        finish();
                    }
                }));
    }
}
