/*
 * Shows the sticker packs in a two-column grid and starts the download of a tapped pack. onCreate
 * shows a progress dialog and queues a Volley string request for the pack list.
 * StickerListListener is given the dialog and this activity, and StickerErrorListener handles a
 * failed request. A tap reads the pack by its position, records its name, empties the shared path
 * list and runs StickerDownloadTask with the pack's link and a target archive under the app's
 * external files folder.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.ArrayList;

import app.photo.video.maker.main.SharedData;
import app.sticker.StickerAdapter;
import app.sticker.StickerCallbackImpl;
import app.sticker.StickerDownloadTask;
import app.sticker.StickerErrorListener;
import app.sticker.StickerItem;
import app.sticker.StickerListListener;
import app.sticker.StickerTouchListener;
import app.ui.AdManager;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Sticker pack screen: loads the pack list from AdManager.stickerUrl, and a tapped pack is
 * downloaded and unpacked by StickerDownloadTask, which then opens SubStickerActivity on the
 * folder named stickerFolderName.
 */
public class StickerMainActivity extends AppCompatActivity {
    public RecyclerView stickerRecyclerView;
    public StickerAdapter stickerAdapter;
    /**
     * Tap positions index straight into this list, so it must hold the packs in the grid's order.
     */
    public ArrayList<StickerItem> stickerList = new ArrayList<>();
    // The pack's name, which is also the folder its archive unpacks into.
    public String stickerFolderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_main);

        stickerRecyclerView = (RecyclerView) findViewById(R.id.sticker_recycler);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        stickerRecyclerView.addOnItemTouchListener(new StickerTouchListener(this,
                new StickerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        StickerItem item = stickerList.get(position);
                        // The name is stored before the task starts, so it is already in place
                        // when the task's callback runs.
                        stickerFolderName = item.name;
                        // The picker lists this pack alone.
                        SharedData.stickerPaths.clear();
                        // A pack named X is saved as X.zip in the app's external files folder, so
                        // tapping the same pack again writes to the same path.
                        File zipFile = new File(getExternalFilesDir(null), item.name + ".zip");
                        new StickerDownloadTask(zipFile.getAbsolutePath(), StickerMainActivity.this,
                                new StickerCallbackImpl(StickerMainActivity.this))
                                .execute(item.link);
                    }
                }));

        // The dialog goes to StickerListListener, and nothing in this class dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.sticker_loading));
        progressDialog.show();
        // Volley delivers the response and the error on the main thread, where the listeners can
        // touch views.
        Volley.newRequestQueue(this).add(new StringRequest(AdManager.stickerUrl,
                new StickerListListener(this, progressDialog), new StickerErrorListener(this)));
    }
}
