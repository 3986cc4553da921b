/*
 * Lets the user choose images for a slideshow: albums load into a list, an album's images load
 * into a four-column grid, and chosen images gather in the static App_Application.selectedImages
 * list. That list shows in a five-column grid inside a sliding panel, where its images can be
 * reordered by drag. Clicks on buttons and adapter rows go to separate listener classes, each
 * built with this activity. ImageProcessingTask, when run, rescales and trims chosen images into
 * temp JPEG files and replaces their entries. It then opens Video_Preview_Activity for request 112
 * or, when this screen was opened from the preview, returns to it. Back presses and the finished
 * task may first show an interstitial ad, at most once per AdManager.retryDelaySeconds counted
 * from the "mytime" preference.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ui.AdManager;
import app.ui.NetworkUtils;
import app.ui.PrefStore;
import app.preview.adapters.FolderAdapter;
import app.preview.adapters.ImagesByFolderAdapter;
import app.preview.adapters.SelectedImagesAdapter;
import app.ui.callbacks.CropImageCallback;
import app.ui.callbacks.ImageSelectionActionClickListener;
import app.ui.callbacks.ImageSelectionAdListener;
import app.ui.callbacks.ImageSelectionCallback;
import app.ui.callbacks.InterstitialVideoPreviewAdListener;
import app.ui.callbacks.NativeAdLoadedListener;
import app.ui.callbacks.NativeBannerAdListener;
import app.ui.callbacks.PickImageClickListener;
import app.ui.callbacks.SaveVideoClickListener;
import app.ui.callbacks.SelectionAddCallback;
import app.ui.callbacks.SelectionRefreshCallback;
import app.imagedata.ImageData;
import app.util.storage.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.EditImageActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.EmptyRecyclerView;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.ExpandIconView;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.VerticalSlidingPanel;

/**
 * Listens to the sliding panel so that expanding or collapsing it switches the home panel and the
 * selection adapter's placeholders.
 */
public class Image_Selection_Activity extends AppCompatActivity implements VerticalSlidingPanel.PanelSlideListener {
    /**
     * Set by onPause and checked by onResume, so the counter and both image grids refresh only
     * after the screen was paused.
     */
    public boolean wasPaused = false;
    public ExpandIconView dragArrow;
    public RecyclerView albumRecycler;
    public RecyclerView imageAlbumRecycler;
    /**
     * Static, as are the two image adapters below; each onCreate replaces them, and the drag
     * callback reaches the selection adapter through its field.
     */
    public static TextView imageCountText;
    public LinearLayout galleryLayout;
    public static ImagesByFolderAdapter imagesByFolderAdapter;
    public String selectedImagePath;
    public static SelectedImagesAdapter selectedImagesAdapter;
    public Dialog progressDialog;
    public App_Application app;
    /**
     * Read from the "Size" extra, or 1 when it is absent; ImageProcessingTask starts at index
     * maxSize - 1.
     */
    public int maxSize;
    /**
     * Together with croppedBitmap, holds the last trimmed image and its temp path;
     * ImageProcessingTask overwrites both for each image.
     */
    public String currentImagePath;
    public Bitmap croppedBitmap;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    /**
     * The ".Temporary" folder under StoragePaths.rootDir, set by createTempDirs; processed images
     * are written here.
     */
    public File tempDir;
    public EmptyRecyclerView selectedImagesList;
    public VerticalSlidingPanel slidingPanel;
    public FolderAdapter folderAdapter;
    public LinearLayout albumLayout;

    public View defaultHomePanel;
    public Button clearButton;
    public Button doneButton;
    public TextView waitText;
    public TextView savingText;
    public File cropSourceFile;
    /**
     * Starts fromPreview as false; onCreate then sets it from the launching intent.
     */
    public Image_Selection_Activity() {
        this.fromPreview = false;
    }
    /**
     * Lets the user drag selected images to reorder them; swiping is off because the swipe flags
     * are 0.
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A drag may go in all four directions, since in a grid the target can sit beside or
            // above the dragged item.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the dragged image to the target's place in the selection; the empty slots after
            // the images take no drop.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from < 0 || from >= App_Application.selectedImages.size() || to < 0 || to >= App_Application.selectedImages.size()) {
                return false;
            }
            // Removing and then inserting shifts the items in between: with [A, B, C], from 0 to 2
            // gives [B, C] and then [B, C, A].
            App_Application.selectedImages.add(to, App_Application.selectedImages.remove(from));
            selectedImagesAdapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // The rows' remove and edit icons hold their positions: the dropped rows are bound again.
            selectedImagesAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    /**
     * True while an album's image grid is shown instead of the album list; exit goes back to the
     * list first when it is set.
     */
    public boolean inImageAlbum = false;

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);

        final ProgressDialog p_d = new ProgressDialog(Image_Selection_Activity.this);

        app = App_Application.instance;
        // Makes sure the storage folders exist before anything uses tempDir.
        createTempDirs();

        // Only the presence of the extra counts, not its value.
        fromPreview = getIntent().hasExtra("extra_from_preview");

        maxSize = getIntent().getIntExtra("Size", 1);
        imageCountText = (TextView) findViewById(R.id.tvImageCount);

        dragArrow = (ExpandIconView) findViewById(R.id.settings_drag_arrow);
        albumRecycler = (RecyclerView) findViewById(R.id.rvAlbum);
        imageAlbumRecycler = (RecyclerView) findViewById(R.id.rvImageAlbum);
        selectedImagesList = (EmptyRecyclerView) findViewById(R.id.rvSelectedImagesList);
        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.overview_panel);
        // The collapsed panel shows a quarter of the display height, for example 480 px on a 1920
        // px display.
        slidingPanel.setPanelHeight(getWindowManager().getDefaultDisplay().getHeight() / 4);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.settings_pane_header));
        slidingPanel.setPanelSlideListener(this);
        defaultHomePanel = findViewById(R.id.default_home_screen_panel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearButton = (Button) findViewById(R.id.btnClear);
        doneButton = (Button) findViewById(R.id.btnDone);
        galleryLayout = (LinearLayout) findViewById(R.id.llGallery);
        albumLayout = (LinearLayout) findViewById(R.id.llrvAlbum);
        // allAlbums is static, so it is emptied before loadAlbums and the reload starts from
        // nothing.
        App_Application.allAlbums.clear();
        app.loadAlbums();
        setSupportActionBar(toolbar);
        this.toolbarTitle = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ROBOTO-MEDIUM.TTF"));
        folderAdapter = new FolderAdapter(this);
        imagesByFolderAdapter = new ImagesByFolderAdapter(this);
        selectedImagesAdapter = new SelectedImagesAdapter(this);
        albumRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(folderAdapter);
        // Four columns for an album's images; the selection grid below uses five.
        imageAlbumRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        imageAlbumRecycler.setItemAnimator(new DefaultItemAnimator());
        imageAlbumRecycler.setAdapter(imagesByFolderAdapter);
        selectedImagesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        selectedImagesList.setItemAnimator(new DefaultItemAnimator());
        selectedImagesList.setAdapter(selectedImagesAdapter);

        // attach the drag helper to the selected images list
        new ItemTouchHelper(dragCallback).attachToRecyclerView(selectedImagesList);

        // The list_empty view shows while the selection has no items.
        selectedImagesList.setEmptyView(findViewById(R.id.list_empty));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The counter starts from the shared static list, which may already hold images when this
        // screen opens again.
        imageCountText.setText(String.valueOf(App_Application.selectedImages.size()));
        // Clicks on Clear, Done and the gallery row, album taps, image taps, and removing or
        // editing a selected image each go to a listener class that is given this activity.
        clearButton.setOnClickListener(new ImageSelectionActionClickListener(this));
        doneButton.setOnClickListener(new SaveVideoClickListener(this));
        folderAdapter.listener = new ImageSelectionCallback(this);
        imagesByFolderAdapter.listener = new SelectionAddCallback(this);
        selectedImagesAdapter.removeListener = new SelectionRefreshCallback(this);
        selectedImagesAdapter.editListener = new CropImageCallback(this);
        galleryLayout.setOnClickListener(new PickImageClickListener(this));


        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else new File(getFilesDir(), "temp_photo.jpg");

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name,
                             Context context,
                             AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);

    }

    @Override
    public void onPanelCollapsed(View view) {

        if (defaultHomePanel != null) {
            defaultHomePanel.setVisibility(View.VISIBLE);
        }
        // Placeholders, the empty slots after the images, show only while the panel is expanded;
        // notifyDataSetChanged rebinds so the slot count changes at once.
        selectedImagesAdapter.showPlaceholders = false;
        selectedImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {
        if (defaultHomePanel != null) {
            defaultHomePanel.setVisibility(View.GONE);
        }
        // The expanded panel hides the home panel and turns the placeholder slots on.
        selectedImagesAdapter.showPlaceholders = true;
        selectedImagesAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onPanelShown(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection may have changed while the screen was paused, so the count and both grids
        // are redrawn from the shared list.
        if (wasPaused) {
            wasPaused = false;
            imageCountText.setText(String.valueOf(App_Application.selectedImages.size()));
            imagesByFolderAdapter.notifyDataSetChanged();
            selectedImagesAdapter.notifyDataSetChanged();
        }
        // relative_bottom is the container that holds the banner.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_bottom);

        //banner
        if (!AdManager.loading) {
            // A banner added here on an earlier resume that has not loaded gives way to the new one.
            if (AdManager.adView != null && AdManager.adView.getParent() == layout) {
                layout.removeView(AdManager.adView);
            }
            // A new adaptive banner is made whenever AdManager.loading is false, and it is kept in
            // AdManager so that later resumes can reuse it.
            AdView adView = AdManager.adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            float density = outMetrics.density;

            float adWidthPixels = outMetrics.widthPixels;

            // The width is converted from pixels to dp for the adaptive size; for example, 1080 px
            // at density 2.625 gives 411 dp.
            int adWidth = (int) (adWidthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            AdManager.adView.setAdSize(adSize);

            layout.addView(AdManager.adView);

            AdManager.adView.loadAd(adRequest);
            AdManager.adView.setAdListener(new ImageSelectionAdListener(this));
        } else {
            // While AdManager.loading is true the stored banner is moved here, not recreated; it
            // is first detached from any parent, because a View can have only one parent and
            // addView would throw.
            ViewGroup adView = AdManager.adView;
            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) AdManager.adView.getParent()).removeView(AdManager.adView);
                }
                layout.addView(AdManager.adView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a showing progress dialog so that it is not left attached to the destroyed
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Create necessary directories
     */
    @SuppressLint("SetTextI18n")
    public final void createTempDirs() {
        // mkdirs also creates missing parent folders; its result is not checked, so a failed
        // create shows up only when a file is written.
        if (!StoragePaths.rootDir.exists()) {
            StoragePaths.rootDir.mkdirs();
        }
        tempDir = new File(StoragePaths.rootDir, ".Temporary");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        // Opened from the preview, the screen has no clear item; the done item is removed in every
        // case, since the Done button does that job.
        if (fromPreview) {
            menu.removeItem(R.id.menu_clear);
        }
        menu.removeItem(R.id.menu_done);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes through onBackPressed, so the toolbar arrow takes the same ad and step-back
        // path as the back key; both cases then fall through to super.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_clear:
                clearSelection();
                break;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void clearSelection() {
        // Walks the indexes from the end down, so removing one entry does not shift the indexes
        // still to be visited.
        for (int size = App_Application.selectedImages.size(); size >= 0; size--) {
            this.app.removeSelectedImage(size);
        }
        // The counter is set to "0" directly rather than read from the list.
        imageCountText.setText("0");
        selectedImagesAdapter.notifyDataSetChanged();
        imagesByFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK (-1) and uCrop's error result (96) are handled; every other result code is
        // ignored.
        if (resultCode == Activity.RESULT_OK || resultCode == 96) {
            if (resultCode != 96) {
                // Request codes: 114 is a picked gallery image, 112 is the return from
                // Video_Preview_Activity, and 69 is the uCrop output. Result 96 is tested first,
                // so it shows the crop error whatever the request code was.
                if (requestCode != 114) {
                    if (requestCode != 112) {
                        if (requestCode == 69) {


                            // The cropped image is loaded into the static NetworkUtils.editBitmap,
                            // and EditImageActivity starts only when a bitmap was loaded; an
                            // unreadable URI only prints its stack trace.
                            Uri output = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                            try {
                                NetworkUtils.editBitmap
                                        = MediaStore.Images.Media.getBitmap(this.getContentResolver(), output);
                                if (NetworkUtils.editBitmap != null) {
                                    startActivity(new Intent(this, EditImageActivity.class));

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // ImageProcessingTask started Video_Preview_Activity with 112; an OK from
                        // there finishes this screen with OK as well, so the whole chain returns
                        // to the caller.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    // Resolves the picked URI to a file path through the "_data" column, appends
                    // it to the shared selection and updates the counter. A URI with no cursor,
                    // no row or no path in that column adds nothing.
                    Uri data = intent.getData();
                    String pickedPath = null;
                    String[] projection = {"_data"};
                    // try-with-resources closes the cursor. A null cursor makes moveToFirst throw,
                    // and an empty cursor or a missing column makes getString throw; all of these
                    // are caught as RuntimeException.
                    try (Cursor cursor = getContentResolver().query(data, projection, null, null, null)) {
                        cursor.moveToFirst();
                        pickedPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    } catch (RuntimeException ignored) {
                    }
                    if (pickedPath == null) {
                        Toast.makeText(this, "This image can't be opened", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedImagePath = pickedPath;
                    ImageData imageInfo = new ImageData();
                    imageInfo.imagePath = selectedImagePath;
                    App_Application.selectedImages.add(imageInfo);
                    // The count field is raised on the new entry after it is added; the counter
                    // text below uses the list size instead.
                    imageInfo.imageCount++;
                    imageCountText.setText(String.valueOf(App_Application.selectedImages.size()));
                    selectedImagesAdapter.notifyDataSetChanged();
                }
            } else {
                // Result 96 reports a uCrop failure. The carried Throwable's message is shown
                // when present.
                Throwable cropError = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
                if (cropError != null) {
                    Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Set in onCreate. When it is true, the clear menu item is removed and finishing returns
     * RESULT_OK to the preview instead of reloading albums.
     */
    public boolean fromPreview;

    @Override
    public void onBackPressed() {
        // With ads enabled and a network, an interstitial is tried before exit runs; in every
        // other case exit runs at once.
        if (AdManager.adsEnabled) {


            PrefStore prefStore = new PrefStore(Image_Selection_Activity.this);

            if (AdManager.isNetworkAvailable(Image_Selection_Activity.this)) {

                // Seconds since the stored "mytime" value; for example, now 1000 and mytime 940
                // gives 60, and an ad is requested only once that reaches
                // AdManager.retryDelaySeconds.
                int i = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - prefStore.getVariable("mytime");

                if (i >= AdManager.retryDelaySeconds) {

                    // A non-cancellable, transparent loading dialog covers the screen until the ad
                    // loads or fails; each of these outcomes dismisses it.
                    final Dialog loadingDialog = new Dialog(Image_Selection_Activity.this);
                    View dialogView = LayoutInflater.from(Image_Selection_Activity.this).inflate(R.layout.ad_load_dialog, null);
                    loadingDialog.setContentView(dialogView);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    final InterstitialAd interstitialAd = new InterstitialAd(Image_Selection_Activity.this);
                    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);


                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            AdManager.adLoaded = false;
                            loadingDialog.dismiss();
                            exit();
                        }

                        @Override
                        public void onAdLoaded() {
                            loadingDialog.dismiss();
                            // The ad is shown only while this activity is at least STARTED, so it
                            // does not appear after the user has left the screen.
                            if (Image_Selection_Activity.this.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                                AdManager.adLoaded = true;
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClosed() {
                            AdManager.adLoaded = false;
                            int currentTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            // Only a closed ad restarts the wait, by storing the current time in
                            // "mytime"; a failed load leaves the time as it was, so the next back
                            // press tries again.
                            prefStore.setVariable("mytime", currentTime);

                            exit();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    });
                } else {
                    // Within the wait no ad is requested, and back goes on at once.
                    App_Application.adShowing = false;
                    exit();
                }
            } else {
                // With ads enabled and no network no ad can load, so back goes on without one.
                exit();
            }
        } else {
            exit();
        }
    }

    //exit on back press
    private void exit() {

        if (slidingPanel.isExpanded()) {
            slidingPanel.collapsePanel();
        } else {
            // inImageAlbum is cleared after the list is shown, so the next back press goes on to
            // finish the screen.
            if (inImageAlbum) {
                showAlbumList();
                inImageAlbum = false;
            } else {
                if (fromPreview) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // allAlbums is static, so it is refilled before this screen finishes.
                    App_Application.allAlbums.clear();
                    app.loadAlbums();
                    finish();
                }
            }
        }
    }

    /**
     * Shows the album list, hides the image grid and restores the default title.
     */
    public final void showAlbumList() {
        albumLayout.setVisibility(View.VISIBLE);
        imageAlbumRecycler.setVisibility(View.GONE);
        toolbarTitle.setText(getResources().getString(R.string.select_photos));

    }

    /**
     * Does the resizing off the main thread, then leaves for the preview in onPostExecute. It
     * replaces selectedImages entries in place by index and writes the activity's croppedBitmap
     * and currentImagePath fields.
     */
    public class ImageProcessingTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void[] params) {
            int start = 0;

            // Leading entries before index maxSize - 1 are left as they are; for example, Size 3
            // starts at index 2, while the default of 1 starts at 0.
            if (maxSize != 0) {
                start = maxSize - 1;
            }

            for (int index = start; index < App_Application.selectedImages.size(); index++) {
                Bitmap bitmap = BitmapFactory.decodeFile(App_Application.selectedImages.get(index).imagePath);
                // An entry whose file can't be decoded keeps its path, as a failed write below does.
                if (bitmap == null) {
                    continue;
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // The display size is the target. The image is scaled to the screen width, or to
                // the screen height when it is taller than the screen and no wider.
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float targetWidth = displayMetrics.widthPixels;
                float targetHeight = displayMetrics.heightPixels;
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                float aspectRatio = width / height;
                float inverseRatio = height / width;
                // Worked cases on a 1080x1920 screen: 2160x1440 gives 1080x720, and 800x2400 takes
                // the else branch, giving 640x1920; 800x600 is scaled up to 1080x810.
                if (width > targetWidth || height <= targetHeight) {
                    targetHeight = targetWidth * inverseRatio;
                } else {
                    targetWidth = targetHeight * aspectRatio;
                }
                // A filter of false makes createScaledBitmap scale without bilinear filtering.
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, false);
                // left and top start past the far edges, and right and bottom start at -1, so the
                // first visible pixel sets all four bounds.
                int left = createScaledBitmap.getWidth();
                int top = createScaledBitmap.getHeight();
                int right = -1;
                int bottom = -1;
                // find the bounds of the non-transparent pixels
                for (int y = 0; y < createScaledBitmap.getHeight(); y++) {
                    for (int x = 0; x < createScaledBitmap.getWidth(); x++) {
                        // The top byte of an ARGB pixel is its alpha, and any alpha above 0 counts
                        // as visible; a fully opaque image keeps its whole area.
                        if (((createScaledBitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                            if (x < left) {
                                left = x;
                            }
                            if (x > right) {
                                right = x;
                            }
                            if (y < top) {
                                top = y;
                            }
                            if (y > bottom) {
                                bottom = y;
                            }
                        }
                    }
                }
                // An image with no visible pixel leaves right at -1 and gives a null bitmap, so
                // the write below fails inside the try and that entry keeps its path.
                if (right < left || bottom < top) {
                    createScaledBitmap = null;
                } else {
                    // Both bounds are inclusive, so the width is right - left + 1; visible columns
                    // 10 to 99 give a width of 90.
                    createScaledBitmap = Bitmap.createBitmap(createScaledBitmap, left, top, (right - left) + 1, (bottom - top) + 1);
                }
                croppedBitmap = createScaledBitmap;
                // Runs again for each image, so the temp folder is recreated if it was removed in
                // the meantime.
                createTempDirs();
                // Names follow the list index, so a later run overwrites image_<index>.jpg after
                // deleting the old file.
                String fileName = "image_" + index + ".jpg";
                if (new File(Image_Selection_Activity.this.tempDir, fileName).exists()) {
                    new File(Image_Selection_Activity.this.tempDir, fileName).delete();
                }
                File file = new File(Image_Selection_Activity.this.tempDir, fileName);
                file.renameTo(file);
                currentImagePath = tempDir.getAbsolutePath() + "/" + fileName;
                // Writes a JPEG at quality 100. The media scan then adds the file to the media
                // store, and the entry is replaced by a new ImageData with only the new path set.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    MediaScannerConnection.scanFile(Image_Selection_Activity.this, new String[]{currentImagePath}, new String[]{"image/jpeg"}, null);
                    ImageData imageInfo = new ImageData();
                    imageInfo.imagePath = currentImagePath;
                    App_Application.selectedImages.set(index, imageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            // The progress dialog is dismissed before leaving or before the ad flow starts.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Opened from the preview, the screen returns OK straight away and the preview is not
            // opened a second time.
            if (fromPreview) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Image_Selection_Activity activity = Image_Selection_Activity.this;
                PrefStore prefStore = new PrefStore(activity);
                if (AdManager.adsEnabled) {


                    if (AdManager.isNetworkAvailable(activity)) {

                        // Same wait rule as onBackPressed; the listener class is given the dialog,
                        // the ad and the preferences so it can carry on after the ad.
                        int i = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - prefStore.getVariable("mytime");

                        if (i >= AdManager.retryDelaySeconds) {

                            final Dialog loadingDialog = new Dialog(activity);
                            View dialogView = LayoutInflater.from(activity).inflate(R.layout.ad_load_dialog, null);
                            loadingDialog.setContentView(dialogView);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            final InterstitialAd interstitialAd = new InterstitialAd(activity);
                            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitialAd.loadAd(adRequest);


                            interstitialAd.setAdListener(new InterstitialVideoPreviewAdListener(activity, loadingDialog, interstitialAd, prefStore));
                        } else {
                            // Request code 112 is handled in onActivityResult, which finishes this
                            // screen when the preview returns OK.
                            startActivityForResult(new Intent(activity, Video_Preview_Activity.class), 112);
                        }
                    } else {
                        // With ads enabled but no network, only a toast shows and the preview is
                        // not opened.
                        Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivityForResult(new Intent(activity, Video_Preview_Activity.class), 112);
                }
            }
        }

        @Override
        public void onPreExecute() {
        }
    }

    /**
     * Static, taking the activity twice: main inflates and fills the view, while activity is given
     * to the AdLoader builder and the banner listener.
     */
    @SuppressLint("InflateParams")
    public static void loadNativeAd(Image_Selection_Activity main, Activity activity, RelativeLayout container) {
        // The container is cleared first, so it shows no earlier view while a new ad loads.
        container.removeAllViews();

        // A cached native ad is reused. Otherwise a new one is requested and the listeners fill
        // the container.
        if (AdManager.nativeAd == null) {
            AdLoader adLoader = new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID")
                    .forUnifiedNativeAd(new NativeAdLoadedListener(main, container))
                    .withAdListener(new NativeBannerAdListener(main, activity, container))
                    .build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        } else {
            // The cached ad is bound to a freshly inflated google_native_backpress template, which
            // then replaces the container's contents.
            @SuppressLint("InflateParams") View templateView = main.getLayoutInflater()
                    .inflate(R.layout.google_native_backpress, null);
            UnifiedNativeAdView adView = templateView.findViewById(R.id.ad_view);
            main.populateNativeAdView(AdManager.nativeAd, adView);
            container.removeAllViews();
            container.addView(templateView);
        }
    }

    /**
     * Binds a native ad's assets to the template's views; each view is registered on the ad view
     * before its text is set, and setNativeAd comes last.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        @SuppressLint("CutPasteId") MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() == null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // CENTER_CROP fills the media area and trims any overflow rather than letterboxing.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon collapses its view with GONE, while a missing price or store only hides
        // its view with INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // Called after every asset view is registered and filled, so that the ad is tied to the
        // finished layout.
        adView.setNativeAd(nativeAd);
    }


}
