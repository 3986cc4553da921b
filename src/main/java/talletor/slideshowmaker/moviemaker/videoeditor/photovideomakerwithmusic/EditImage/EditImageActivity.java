/*
 * Runs an editor for one slideshow photo. It shows the shared bitmap NetworkUtils.editBitmap and
 * lets toolbar buttons toggle an effect gallery, a brightness bar, a blur bar, a sticker picker
 * and a text panel; opening one of these panels hides the others. A gallery click stores
 * selectedEffect and starts LoadEffectTask, which calls applyEffect on the unedited bitmap off the
 * main thread and then shows the result. Saving flattens saveLayout through its drawing cache into
 * a file, puts that file into App_Application.selectedImages at NetworkUtils.editPosition and
 * finishes. Text stickers are built from the panel that setupTextTabs creates, and back may first
 * show an interstitial ad.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.ui.callbacks.ImageSelectionAdListener;
import app.filter.BlurSeekListener;
import app.filter.effect.EffectListAdapter;
import app.filter.effect.pixel.MarbleEffect;
import app.filter.effect.pixel.PosterizeEffect;
import app.filter.effect.pixel.RippleEffect;
import app.filter.effect.pixel.TriangleFoldEffect;
import app.filter.effect.pixel.WaterRippleEffect;
import app.filter.effect.pixel.WeaveEffect;
import app.filter.effect.pixel.math.PixelMath;
import maker.app.video.slideshow.core.edit.sticker.view.StickerAddRunnable;
import maker.app.video.slideshow.core.edit.sticker.view.StickerDrawableItem;
import app.ui.NetworkUtils;
import maker.app.video.slideshow.core.text.EffectSettings;
import maker.app.video.slideshow.core.text.TextSticker;
import app.ui.PrefStore;
import app.ui.AdManager;
import app.util.storage.StoragePaths;
import app.imagedata.ImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import image.blur.state.BlurScratch;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.StickerMainActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.Sticker.sticker.StickerView;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.NewTextDemo.StickerView1;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.CustomViewPager;

/**
 * Holds every view and all editing state in public fields, and hands itself to BlurSeekListener
 * and ImageSelectionAdListener as their context.
 */
public class EditImageActivity extends AppCompatActivity {

    /**
     * Passed with effectThumbs to EffectListAdapter. The clicked gallery position becomes
     * selectedEffect and then the case number in applyEffect, so a name only matches its effect
     * while the index lines up with that case.
     */
    public static String[] effectNames = {"Original", "Tint", "Sepia", "Gray scale", "Bright", "Shade", "Mirror", "Contrast",
            "Color depth", "Flea", "Black & White", "Invert", "Color filter", "Solarize", "Blue Tint", "Weave",
            "Green Tint", "Rounded", "Lomo", "Posterize", "Contour", "Water", "Marble", "Ripple"};

    /**
     * One thumbnail per entry of effectNames, in the same order. The two arrays are handed to the
     * adapter together.
     */
    public static int[] effectThumbs = {R.drawable.imageeffect_thumb1, R.drawable.imageeffect_thumb2, R.drawable.imageeffect_thumb3, R.drawable.imageeffect_thumb4, R.drawable.imageeffect_thumb5, R.drawable.imageeffect_thumb6, R.drawable.imageeffect_thumb7, R.drawable.imageeffect_thumb8, R.drawable.imageeffect_thumb9, R.drawable.imageeffect_thumb10, R.drawable.imageeffect_thumb11, R.drawable.imageeffect_thumb12, R.drawable.imageeffect_thumb13, R.drawable.imageeffect_thumb14, R.drawable.imageeffect_thumb15, R.drawable.imageeffect_thumb16, R.drawable.imageeffect_thumb17, R.drawable.imageeffect_thumb18, R.drawable.imageeffect_thumb19, R.drawable.imageeffect_thumb20, R.drawable.imageeffect_thumb21, R.drawable.imageeffect_thumb22, R.drawable.imageeffect_thumb23, R.drawable.imageeffect_thumb24};

    /**
     * Written on the UI thread by EffectItemClickListener and read later on the worker thread by
     * LoadEffectTask. Index 0 leaves the picture unchanged.
     */
    public int selectedEffect = 0;
    public ImageView editImage;

    public Gallery effectGallery;
    public SeekBar brightnessSeekBar;
    public SeekBar blurSeekBar;
    /**
     * The view captured on save, so anything meant to appear in the saved file must be drawn
     * inside it.
     */
    public RelativeLayout saveLayout;
    public StickerView stickerView;
    public RelativeLayout textLayout;
    /**
     * Emptied of child views and given the latest effect bitmap as its background each time an
     * effect finishes.
     */
    public RelativeLayout imageContainer;
    public ImageView textButton, stickerButton, saveButton;
    public ImageView effectButton, brightnessButton, blurButton;
    /**
     * Set in LoadEffectTask.doInBackground and read in onPostExecute, which AsyncTask runs on the
     * UI thread only after the background step returns.
     */
    public Bitmap resultBitmap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_image);


        // Every id below must exist in activity_edit_image, or the later listener setup throws on
        // a null view.
        editImage = (ImageView) findViewById(R.id.ediimg);
        blurButton = (ImageView) findViewById(R.id.imageblur);
        saveLayout = (RelativeLayout) findViewById(R.id.savelayout123);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        textLayout = (RelativeLayout) findViewById(R.id.txt);
        imageContainer = (RelativeLayout) findViewById(R.id.rlchange3454);
        textButton = (ImageView) findViewById(R.id.btext);
        stickerButton = (ImageView) findViewById(R.id.bsticker);
        saveButton = (ImageView) findViewById(R.id.bsave);
        effectGallery = (Gallery) findViewById(R.id.gview);
        effectButton = (ImageView) findViewById(R.id.effect);
        brightnessButton = (ImageView) findViewById(R.id.britness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_value);
        blurSeekBar = (SeekBar) findViewById(R.id.imgblurseekbar);
        // Effects always start from this shared bitmap, not from the result on screen, so picking
        // a second effect replaces the first instead of stacking on it.
        editImage.setImageBitmap(NetworkUtils.editBitmap);

        // Must be found before setupTextTabs runs, because that method registers a listener on it.
        stickerView1 = (StickerView1) findViewById(R.id.sticker_view1);
        // Any exception from the text panel setup is swallowed so the rest of the editor still
        // opens. The text button and addTextSticker depend on the fields this setup assigns.
        try {
            setupTextTabs();
        } catch (Exception e) {

        }

        // Opens the text panel. It resets the entry field to the default look and clears
        // textSticker, so the next addTextSticker creates a new sticker instead of editing the
        // last one.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                effectGallery.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                textFullLayout.setVisibility(View.VISIBLE);

                EditText editText = addTextEditText;
                // Turning the background flag and its toggle off here means the transparent branch
                // below is the one taken on this path.
                EffectSettings.backgroundEnabled = false;
                if (EffectSettings.backgroundToggle != null) {
                    EffectSettings.backgroundToggle.setToggleOff(true);
                }
                editText.setHintTextColor(Color.WHITE);
                editText.setShadowLayer(8, 6, 6, Color.BLACK);
                editText.setSelection(editText.length());
                // Loads the font from the app's assets on each click, so a missing font file
                // throws inside the click handler.
                editText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sail-Regular.otf"));
                if (!EffectSettings.backgroundEnabled) {
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    // Turns backgroundOpacity from a percentage into a 0 to 255 alpha. For
                    // example, 50 becomes Math.round(127.5) = 128.
                    editText.getBackground().setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                } else if (EffectSettings.backgroundType == 0) {
                    editText.setBackgroundColor(EffectSettings.textBackground);
                    editText.getBackground().setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                } else {
                    // For background types other than 0, textBackground is a drawable resource id,
                    // and the image is tiled in both directions.
                    BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), EffectSettings.textBackground));
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    editText.setBackgroundDrawable(drawable);
                    editText.getBackground().setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                }
                // With no current sticker, addTextSticker takes its create path.
                textSticker = null;
            }
        });

        // Saves the composited edit. It hides the panels, locks the sticker views, rasterises
        // saveLayout, writes the file, replaces this photo's entry in the slideshow list, has the
        // media scanner index the file and closes the editor.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                effectGallery.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                // Both sticker views are locked and the first is redrawn before the capture, so
                // the saved image shows them in their locked state.
                EditImageActivity.this.stickerView.locked = true;
                stickerView.invalidate();
                stickerView1.setLocked(true);
                effectGallery.setVisibility(View.GONE);
                saveLayout.setDrawingCacheEnabled(true);
                // The drawing cache holds the image, stickers and text exactly as laid out. It is
                // kept in the shared BlurScratch.bitmap field.
                BlurScratch.bitmap = EditImageActivity.this.saveLayout.getDrawingCache();
                // The folder lives under the external storage root. mkdirs does nothing when the
                // folder already exists.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + StoragePaths.folderName);
                myDir.mkdirs();
                // The millisecond timestamp makes each name new, so the delete below only runs if
                // two saves land in the same millisecond.
                String fname = "Photo " + System.currentTimeMillis() + ".jpg";
                File file = new File(myDir, fname);
                String currentPhotoPaths = file.getPath();
                if (file.exists()) file.delete();
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    boolean written = BlurScratch.bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
                    // The cache is disabled only after compress has finished, because disabling it
                    // frees the cached bitmap that compress reads.
                    saveLayout.setDrawingCacheEnabled(false);
                    out.close();
                    // compress reports a failed write, such as a full disk, by returning false
                    if (!written) throw new IOException("Could not write " + file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Nothing was saved: the slideshow entry stays and the editor stays open.
                    Toast.makeText(EditImageActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Announces the new file to the media scanner so gallery apps can list it.
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File finalFile = new File(currentPhotoPaths);

                // The edited file takes the place of the original at editPosition, so the
                // slideshow uses the edited version. editedImagePath keeps the same path for other
                // screens to read.
                ImageData imageData = new ImageData();
                imageData.imagePath = finalFile.getAbsolutePath();
                App_Application.selectedImages.set(NetworkUtils.editPosition, imageData);
                NetworkUtils.editedImagePath = currentPhotoPaths;
                Uri contentUri = Uri.fromFile(finalFile);
                i.setData(contentUri);
                EditImageActivity.this.sendBroadcast(i);
                finish();
            }
        });

        // Opens the sticker picker. Its choice comes back through NetworkUtils.stickerPaths and
        // stickerBitmap, which onResume reads.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                effectGallery.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                startActivity(new Intent(EditImageActivity.this, StickerMainActivity.class));
            }
        });

        // Toggles the effect gallery between visible and invisible, and hides the brightness and
        // blur bars.
        effectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                brightnessSeekBar.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                if (effectGallery.getVisibility() == View.VISIBLE)
                    effectGallery.setVisibility(View.INVISIBLE);
                else
                    effectGallery.setVisibility(View.VISIBLE);

                // Builds a new adapter and click listener on every press, including presses that
                // hide the gallery.
                effectGallery.setAdapter(new EffectListAdapter(EditImageActivity.this, effectNames, effectThumbs));
                effectGallery.setOnItemClickListener(new EffectItemClickListener());
            }
        });

        // Toggles the brightness bar and hides the other two panels.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                effectGallery.setVisibility(View.GONE);
                blurSeekBar.setVisibility(View.GONE);
                if (brightnessSeekBar.getVisibility() == View.VISIBLE)
                    brightnessSeekBar.setVisibility(View.INVISIBLE);
                else
                    brightnessSeekBar.setVisibility(View.VISIBLE);
            }
        });
        // Toggles the blur bar and hides the other two panels.
        blurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                effectGallery.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                if (blurSeekBar.getVisibility() == View.VISIBLE)
                    blurSeekBar.setVisibility(View.INVISIBLE);
                else
                    blurSeekBar.setVisibility(View.VISIBLE);
            }
        });
        // 100 is the neutral point: the overlay computed below then has alpha 0 and changes
        // nothing.
        brightnessSeekBar.setProgress(100);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PorterDuffColorFilter filter;
                // Above 100 lightens with a white overlay, below 100 darkens with a black one
                if (progress >= 100) {
                    // Integer arithmetic maps the distance from 100 to an overlay alpha. For
                    // example, progress 150 gives 50 * 255 / 100 = 127, a half-strength white laid
                    // over each pixel.
                    int value = (int) ((progress - 100) * 255 / 100);
                    filter = new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
                } else {
                    // Progress 40 gives 60 * 255 / 100 = 153, a fairly strong black. SRC_ATOP
                    // keeps each pixel's own alpha, so transparent areas stay transparent.
                    int value = (int) ((100 - progress) * 255 / 100);
                    filter = new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                }
                // The filter only changes how the ImageView draws; the bitmap's pixels stay the
                // same. Because the view draws with it, the drawing cache taken on save includes
                // the filter.
                EditImageActivity.this.editImage.setColorFilter(filter);
            }
        });
        // Blur handling is delegated to a listener that receives this activity.
        blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener(this));
    }

    /**
     * Places a sticker chosen in StickerMainActivity and then sets up the bottom banner ad, on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A non-empty stickerPaths list signals that a sticker was just picked; the image itself
        // comes from stickerBitmap.
        if (NetworkUtils.stickerPaths != null && NetworkUtils.stickerPaths.size() > 0) {
            this.stickerImage = new ImageView(this);
            Drawable img = new BitmapDrawable(getResources(), NetworkUtils.stickerBitmap);
            StickerDrawableItem sticker = new StickerDrawableItem(img);
            StickerView stickerView = this.stickerView;
            // Before the view is laid out, the sticker is posted to the view's queue instead of
            // being added at once.
            if (ViewCompat.isLaidOut(stickerView)) {
                stickerView.addSticker(sticker, 1);
            } else {
                stickerView.post(new StickerAddRunnable(stickerView, sticker, 1));
            }
            // Clearing the list stops the same sticker from being added again on the next resume.
            NetworkUtils.stickerPaths.clear();
            // The ImageView was just created and has no parent yet, so stickerParent is null here.
            this.stickerParent = (ViewGroup) this.stickerImage.getParent();
            // nextInt(499901) returns 0 to 499900, so the id falls between 100 and 500000.
            this.stickerImage.setId(new Random().nextInt(499901) + 100);
            this.textLayout.addView(this.stickerImage);
        }

        RelativeLayout ll_ad = (RelativeLayout) findViewById(R.id.relative_bottom);
        // While AdManager.loading is false, a new banner is created. Otherwise the existing banner
        // is moved into this screen.
        if (!AdManager.loading) {
            // A banner added here on an earlier resume that has not loaded gives way to the new one.
            if (AdManager.adView != null && AdManager.adView.getParent() == ll_ad) {
                ll_ad.removeView(AdManager.adView);
            }
            AdManager.adView = new AdView(this);
            AdManager.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;

            // Converts the screen width to dp for the adaptive banner. For example, 1080 px at
            // density 2.625 gives 411.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            AdManager.adView.setAdSize(adSize);
            ll_ad.addView(AdManager.adView);
            AdManager.adView.loadAd(adRequest);
            // The listener is attached after loadAd is called.
            AdManager.adView.setAdListener(new ImageSelectionAdListener(this));
        } else if (AdManager.adView != null) {
            // A view can have only one parent, so the shared banner is detached from its old
            // container before being added here. Adding it without detaching throws
            // IllegalStateException.
            if (AdManager.adView.getParent() != null) {
                ((ViewGroup) AdManager.adView.getParent()).removeView(AdManager.adView);
            }
            ll_ad.addView(AdManager.adView);
        }
    }

    /**
     * Stores the tapped position and starts a new effect task for it.
     */
    public class EffectItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v,
                                int position, long id) {

            EditImageActivity.this.selectedEffect = position;
            // execute runs tasks one at a time on AsyncTask's serial executor. selectedEffect is
            // read only when a task starts, so tasks queued by fast taps all use the latest
            // choice.
            new LoadEffectTask().execute();
        }
    }

    /**
     * Computes the selected effect in the background and shows it on the UI thread.
     */
    public class LoadEffectTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Every case from 0 to 23 makes the same call. A position outside that range leaves
            // resultBitmap as it was, so the previous result, or null if none exists yet, is shown
            // again.
            switch (selectedEffect) {
                case 0: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 1: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 2: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 3: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 4: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 5: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 6: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 7: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 8: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 9: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 10: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 11: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 12: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 13: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 14: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 15: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 16: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 17: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 18: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 19: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                case 20: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }

                case 21: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }

                case 22: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }

                case 23: {
                    resultBitmap = applyEffect(NetworkUtils.editBitmap, selectedEffect);
                    break;
                }
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Removes any child views from the container, then shows the new bitmap both in
            // editImage and as the container's background.
            imageContainer.removeAllViews();
            BitmapDrawable background = new BitmapDrawable(resultBitmap);
            editImage.setImageBitmap(resultBitmap);
            imageContainer.setBackgroundDrawable(background);
        }
    }

    /**
     * Returns sourceBitmap filtered by effect number index. Every case that draws here builds or
     * copies a new bitmap instead of writing into sourceBitmap. Case 0 and any number without a
     * case return sourceBitmap itself; cases 14 and 16 return whatever BlurScratch.tint returns.
     */
    public Bitmap applyEffect(Bitmap sourceBitmap, int index) {
        switch (index) {
            // Original: breaks out to the final return of the source bitmap.
            case 0:
                break;
            case 1: {

                // Traced: 245 gives "f5", which is two characters, so alphaHex is "f5"; 252 gives
                // "fc". colorString is therefore "#FFFFfcf5", an opaque colour with red ff, green
                // fc and blue f5.
                String hsl1 = Integer.toHexString(245);
                if (hsl1.length() == 1) {
                    hsl1 = "0" + hsl1;
                }
                String alphaHex = hsl1.length() > 2 ? hsl1.substring(0, 1) : hsl1;
                String hsl2 = Integer.toHexString(252);

                String colorString = "#FFFF" + (hsl2.length() == 1 ? "0" + hsl2 : hsl2) + alphaHex;

                // Canvas needs a mutable bitmap, so the source is copied as mutable ARGB_8888.
                Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(resultBitmap);
                // MULTIPLY scales each channel by the tint over 255: red stays as it is, green
                // becomes 252/255 and blue 245/255 of its value, a slight warm shift.
                ColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(colorString), PorterDuff.Mode.MULTIPLY);
                paint.setColorFilter(colorFilter);
                Matrix matrix = new Matrix();
                canvas.drawBitmap(resultBitmap, matrix, paint);
                return resultBitmap;
            }
            case 2: {

                ColorMatrix colorMatrix = new ColorMatrix();
                // Sepia: each output channel is a weighted sum of the input R, G and B, and alpha
                // is kept. White (255,255,255) gives 344, 307 and 239, clamped to (255, 255, 239).
                colorMatrix.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1});
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);

                Bitmap sepiaBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(sepiaBitmap);
                Paint paint = new Paint();
                paint.setColorFilter(colorMatrixColorFilter);
                canvas.drawBitmap(sepiaBitmap, 0f, 0f, paint);
                return sepiaBitmap;
            }
            case 3: {

                // Grayscale: the target is RGB_565, which has no alpha channel. Saturation 0 maps
                // each pixel to its luminance.
                Bitmap bmpGrayscale = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bmpGrayscale);
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                c.drawBitmap(sourceBitmap, 0, 0, paint);
                return bmpGrayscale;
            }
            case 4: {

                // Bright: adds 40 to R, G and B and keeps alpha. Results are clamped, so 230
                // becomes 255 and 100 becomes 140.
                ColorMatrix cm = new ColorMatrix(new float[]{
                        1, 0, 0, 0, 40,
                        0, 1, 0, 0, 40,
                        0, 0, 1, 0, 40,
                        0, 0, 0, 1, 0});

                Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(resultBitmap);
                ColorFilter colorFilter = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(colorFilter);
                canvas.drawBitmap(sourceBitmap, 0, 0, paint);
                return resultBitmap;
            }

            case 5: {

                // Shade: works on a flat pixel array in row-major order. The row offset RY plus x
                // indexes each pixel.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];
                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);

                int RY = 0;
                for (int y = 0; y < h; y++) {
                    RY = y * w;
                    for (int x = 0; x < w; x++) {
                        int pos = RY + x;
                        // Clears the bits of 0x3a97 from every pixel. The mask lies within the low
                        // 16 bits, so the alpha and red bytes pass through unchanged.
                        pix[pos] &= ~0x3a97;
                    }
                }
                Bitmap outputBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                outputBitmap.setPixels(pix, 0, w, 0, 0, w, h);
                return outputBitmap;
            }

            case 6: {

                Matrix matrix = new Matrix();
                // preScale(-1, 1) flips the picture horizontally. createBitmap applies the flip
                // with filtering into a new bitmap.
                matrix.preScale(-1, 1);

                Bitmap mirroredBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                return mirroredBitmap;
            }

            case 7: {
                // Contrast: red and green keep their gain, blue is doubled, and every colour
                // channel loses 127.5, clamped at 0. For example, (200, 200, 100) becomes (72.5,
                // 72.5, 72.5) and a channel of 100 becomes 0.
                ColorMatrix cm = new ColorMatrix(new float[]{
                        1, 0, 0, 0, -255f * 0.5f,
                        0, 1, 0, 0, -255f * 0.5f,
                        0, 0, 2, 0, -255f * 0.5f,
                        0, 0, 0, 1, 0});

                Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        sourceBitmap.getConfig());
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                ColorFilter colorFilter = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(colorFilter);
                canvas.drawBitmap(sourceBitmap, new Matrix(), paint);
                return resultBitmap;
            }

            case 8: {

                // Color depth: each channel is moved up by 64, rounded down to a multiple of 128,
                // reduced by 1 and floored at 0, so only 0, 127 and 255 remain. For example, 63
                // gives 0, 64 gives 127 and 192 gives 255. The per-pixel getPixel and setPixel
                // calls walk the image column by column.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
                int c, a, r, g, b;
                int nc = 256 / 2;
                int offSet = 256 / 4;
                for (int i = 0; i < w; i++) {
                    for (int j = 0; j < h; j++) {
                        c = sourceBitmap.getPixel(i, j);
                        a = Color.alpha(c);
                        r = Color.red(c);
                        g = Color.green(c);
                        b = Color.blue(c);
                        r += offSet;
                        r -= r % nc;
                        r = (r - 1 < 0 ? 0 : r - 1);
                        g += offSet;
                        g -= g % nc;
                        g = (g - 1 < 0 ? 0 : g - 1);
                        b += offSet;
                        b -= b % nc;
                        b = (b - 1 < 0 ? 0 : b - 1);
                        resultBitmap.setPixel(i, j, Color.argb(a, r, g, b));
                    }
                }
                return resultBitmap;
            }

            case 9: {

                // Flea: ORs each pixel with a random colour whose channels are 0 to 254. Color.rgb
                // sets alpha to 0xFF, so every result is opaque, and bits are only ever set, never
                // cleared.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];
                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);

                int pos, RY;
                Random rNum = new Random();
                for (int y = 0; y < h; y++) {
                    RY = y * w;
                    for (int x = 0; x < w; x++) {
                        pos = RY + x;
                        pix[pos] |= Color.rgb(rNum.nextInt(255), rNum.nextInt(255), rNum.nextInt(255));
                    }
                }
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
                resultBitmap.setPixels(pix, 0, w, 0, 0, w, h);
                return resultBitmap;
            }

            case 10: {

                // Black & White: the same zero-saturation matrix as Gray scale, drawn onto an
                // ARGB_8888 copy so alpha is kept.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter colorMatrixColorFilterBnW = new ColorMatrixColorFilter(cm);

                Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                paint.setColorFilter(colorMatrixColorFilterBnW);
                canvas.drawBitmap(resultBitmap, 0f, 0f, paint);
                return resultBitmap;
            }

            case 11: {

                // Invert: each colour channel becomes 255 minus its value, for example 200 becomes
                // 55, and alpha is kept.
                ColorMatrixColorFilter cm = new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}));

                Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                paint.setColorFilter(cm);
                canvas.drawBitmap(sourceBitmap, 0, 0, paint);
                return resultBitmap;
            }
            case 12: {

                Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                // Color filter: the multiplier 0xFFFF0000 keeps red and zeroes green and blue. The
                // added colour is 0, so nothing is added.
                paint.setColorFilter(new LightingColorFilter(0xFFFF0000, 0x00000000));
                canvas.drawBitmap(sourceBitmap, 0, 0, paint);
                return resultBitmap;
            }
            case 13: {

                // Fills pixel arrays, runs TriangleFoldEffect over them and writes the result into
                // a new ARGB_8888 bitmap.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] result = new TriangleFoldEffect().filter(pix, w, h);

                resultBitmap.setPixels(result, 0, w, 0, 0, w, h);
                return resultBitmap;
            }
            case 14:
                // Blue tint using BlurScratch.tint with opaque blue.
                return BlurScratch.tint(sourceBitmap, 0xFF0000FF);
            case 15: {

                // Weave: passes the pixels through WeaveEffect in the same array-in, array-out
                // pattern.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] result = new WeaveEffect().filter(pix, w, h);

                resultBitmap.setPixels(result, 0, w, 0, 0, w, h);
                return resultBitmap;
            }
            case 16:
                // Green tint using BlurScratch.tint with opaque green.
                return BlurScratch.tint(sourceBitmap, 0xFF00FF00);

            case 17: {

                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();

                // Rounded: draws an opaque rounded rectangle as a mask, then SRC_IN keeps source
                // pixels only where the mask is drawn, so the corners become transparent. The 26
                // px radius is fixed whatever the image size.
                Bitmap roundedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundedBitmap);
                canvas.drawARGB(0, 0, 0, 0);
                final int color = 0xff000000;
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, w, h);

                final RectF rectF = new RectF(rect);
                final float roundPx = 26;

                paint.setAntiAlias(true);
                paint.setColor(color);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(sourceBitmap, rect, rect, paint);
                return roundedBitmap;
            }
            case 18: {

                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();

                // Lomo: builds one colour matrix and draws the source through it into a new
                // ARGB_8888 bitmap.
                Bitmap bmOut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bmOut);
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                ColorMatrix colorMatrix_Scale = new ColorMatrix();
                colorMatrix_Scale.reset();
                colorMatrix_Scale.setScale(0.9480315f, 1.1480315f, 0.9480315f, 1.0f);

                ColorMatrix colorMatrix_Sat = new ColorMatrix();
                colorMatrix_Sat.reset();
                colorMatrix_Sat.setSaturation(0.85f);

                ColorMatrix colorMatrix_Filter = new ColorMatrix();
                colorMatrix_Filter.reset();
                // postConcat applies the scale first and the saturation after it. Red and blue
                // become 0.948 of their value and green 1.148, so green 200 becomes about 230
                // before saturation 0.85 mutes the colours a little.
                colorMatrix_Filter.postConcat(colorMatrix_Scale);
                colorMatrix_Filter.postConcat(colorMatrix_Sat);

                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix_Filter));

                canvas.drawBitmap(sourceBitmap, 0, 0, paint);

                int[] pixels = new int[w * h];

                // Reads the drawn pixels and writes the same array straight back.
                bmOut.getPixels(pixels, 0, w, 0, 0, w, h);
                bmOut.setPixels(pixels, 0, w, 0, 0, w, h);
                return bmOut;

            }

            case 19: {

                // Posterize: passes the pixels through PosterizeEffect into a new bitmap.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] result = new PosterizeEffect().filter(pix, w, h);

                resultBitmap.setPixels(result, 0, w, 0, 0, w, h);
                return resultBitmap;
            }

            case 20: {

                // Contour: quantise brightness into levels and darken pixels where neighbouring levels differ
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int size = w * h;
                int[] pix = new int[size];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Three reusable rows of gray levels, each (r + g + b) / 3: rows[0] is the row
                // above, rows[1] the current row and rows[2] the row below.
                short[][] rows = new short[3][w];
                int[] output = new int[size];
                short[] levelTable = new short[256];
                int offset = 0;
                // With offset 0 the table maps gray 0 to 51 to level 0, then 52 to 102 to 63, 103
                // to 153 to 127, 154 to 204 to 191 and 205 and up to 255, giving five levels.
                for (int i = 0; i < 256; i++) {
                    levelTable[i] = (short) PixelMath.clamp((int) (Math.floor((i + offset) * 5.0f / 256.0f) * 255.0 / 4.0 - offset));
                }
                // Loads the first image row as the current row before the loop starts.
                for (int x = 0; x < w; x++) {
                    int rgb = pix[x];
                    rows[1][x] = (short) (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3);
                }
                int outIndex = 0;
                for (int y = 0; y < h; y++) {
                    // Pixels in the first and last row and column get va = 0 and keep their
                    // original value.
                    boolean insideY = y > 0 && y < h - 1;
                    int nextIndex = outIndex + w;
                    // The row below is read for every row except the last, because the last row
                    // has nothing below it.
                    if (y < h - 1) {
                        for (int x = 0; x < w; x++, nextIndex++) {
                            int rgb = pix[nextIndex];
                            rows[2][x] = (short) (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3);
                        }
                    }
                    for (int x = 0; x < w; x++) {
                        boolean insideX = x > 0 && x < w - 1;
                        int va;
                        // Compares the levels in the 2x2 block ending at this pixel: upper-left,
                        // upper, left and the pixel itself. If any level differs, va is the sum of
                        // four gray differences, capped at 255. For example, grays 60, 60, 40, 40
                        // give 0 + 20 + 20 + 0 = 40.
                        if (insideY && insideX) {
                            short rgb1 = rows[0][x - 1];
                            short rgb2 = rows[0][x];
                            short rgb3 = rows[1][x - 1];
                            short rgb4 = rows[1][x];
                            short n1 = levelTable[rgb1];
                            short n2 = levelTable[rgb2];
                            short n3 = levelTable[rgb3];
                            short n4 = levelTable[rgb4];
                            if (n1 != n2 || n1 != n3 || n2 != n4 || n3 != n4) {
                                int maxn = Math.abs(rgb1 - rgb2);
                                maxn += Math.abs(rgb1 - rgb3);
                                maxn += Math.abs(rgb2 - rgb4);
                                va = (int) ((Math.abs(rgb3 - rgb4) + maxn) * 1.0f);
                                if (va > 255) {
                                    va = 255;
                                }
                            } else {
                                va = 0;
                            }
                        } else {
                            va = 0;
                        }
                        if (va != 0) {
                            int outValue = pix[outIndex];
                            int ia = outValue >> 24 & 0xff;
                            int ir = outValue >> 16 & 0xff;
                            int ig = outValue >> 8 & 0xff;
                            int ib = outValue & 0xff;
                            // For an opaque pixel, na equals va, the channels are scaled by va/255
                            // and alpha becomes na + (255 - na) = 255. For example, (200, 100, 50)
                            // with va 40 becomes (31, 15, 7). An opaque pixel with va 255 keeps
                            // its value.
                            if (va != 255 || ia != 255) {
                                int na = ia * va / 255;
                                int a2 = (255 - na) * 255 / 255;
                                int contour = a2 * 0;
                                ir = PixelMath.clamp((ir * na + contour) / 255);
                                ig = PixelMath.clamp((ig * na + contour) / 255);
                                ib = PixelMath.clamp((ib * na + contour) / 255);
                                ia = PixelMath.clamp(na + a2);
                            }
                            output[outIndex] = ia << 24 | ir << 16 | ig << 8 | ib;
                        } else {
                            output[outIndex] = pix[outIndex];
                        }
                        outIndex++;
                    }
                    // Rotates the three buffers so no new rows are allocated. The old row above
                    // becomes the buffer for the next row below.
                    short[] swap = rows[0];
                    rows[0] = rows[1];
                    rows[1] = rows[2];
                    rows[2] = swap;
                }

                resultBitmap.setPixels(output, 0, w, 0, 0, w, h);
                return resultBitmap;
            }

            case 21: {

                // Water: WaterRippleEffect gets a radius equal to the shorter side. A 1080 x 720
                // image gets radius 720.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                WaterRippleEffect waterRippleEffect = new WaterRippleEffect();
                if (w < h) {
                    waterRippleEffect.radius = w;
                } else {
                    waterRippleEffect.radius = h;
                }
                int[] result = waterRippleEffect.filter(pix, w, h);

                resultBitmap.setPixels(result, 0, w, 0, 0, w, h);
                return resultBitmap;
            }

            case 22: {

                // Marble: passes the pixels through MarbleEffect into a new bitmap.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] result = new MarbleEffect().filter(pix, w, h);

                resultBitmap.setPixels(result, 0, w, 0, 0, w, h);
                return resultBitmap;
            }

            case 23: {

                // Ripple: passes the pixels through RippleEffect into a new bitmap.
                int w = sourceBitmap.getWidth();
                int h = sourceBitmap.getHeight();
                int[] pix = new int[w * h];

                sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);
                Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                int[] result = new RippleEffect().filter(pix, w, h);

                resultBitmap.setPixels(result, 0, w, 0, 0, w, h);
                return resultBitmap;
            }
        }
        // Reached by case 0 and by any index without a case.
        return sourceBitmap;
    }

    /**
     * Created in onResume each time a picked sticker is placed, and added to textLayout.
     */
    public ImageView stickerImage;
    public ViewGroup stickerParent;

    /**
     * The text editing panel. Assigned in setupTextTabs and read by the text button,
     * addTextSticker and onBackPressed.
     */
    public RelativeLayout textFullLayout;
    public CustomViewPager textStickerPager;
    public EditText addTextEditText;
    public InputMethodManager inputMethodManager;
    /**
     * The sticker the text panel edits. When it is null, the next addTextSticker creates a new
     * one.
     */
    public TextSticker textSticker = null;
    public StickerView1 stickerView1;
    /**
     * The sticker most recently created by addTextSticker.
     */
    public TextSticker newTextSticker;

    /**
     * Builds the text panel: a four-page pager of EffectSettings fragments inside tabTextSticker,
     * with icon tabs. Page 0 enables the entry field and shows the keyboard; any other page
     * disables the field and hides the keyboard.
     */
    public final void setupTextTabs() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addTextEditText = (EditText) findViewById(R.id.addTxtEditText);
        textFullLayout = (RelativeLayout) findViewById(R.id.textFullLayout);
        ViewGroup insertPoint = (ViewGroup) findViewById(R.id.tabTextSticker);
        // The pager layout is inflated without attaching it, then added to the insert point by
        // hand.
        View v = LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, insertPoint, false);
        insertPoint.addView(v);
        textStickerPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        final SmartTabLayout viewPagerTabTextSticker = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        textStickerPager.setPagingEnabled(false);
        final LayoutInflater inflater = LayoutInflater.from(viewPagerTabTextSticker.getContext());

        viewPagerTabTextSticker.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                ImageView imageView = (ImageView) inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                // Only positions 0 to 3 have icons, matching the four pages added below. A fifth
                // page would make this throw.
                switch (position) {
                    case 0:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_keyboard));
                        break;
                    case 1:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_font_style));
                        break;
                    case 2:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_font_color));
                        break;
                    case 3:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_adjust_collage));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return imageView;
            }
        });

        FragmentPagerItems textPages = new FragmentPagerItems(this);

        // The four pages all use EffectSettings. Their count must match the tab icons above.
        textPages.add(FragmentPagerItem.of("Fragment_Text", EffectSettings.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", EffectSettings.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", EffectSettings.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", EffectSettings.class));
        textStickerPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), textPages));
        viewPagerTabTextSticker.setViewPager(textStickerPager);

        // The panel opens on page 1. This listener is added only after that call, so the first
        // move to page 1 does not run it.
        textStickerPager.setCurrentItem(1, true);
        textStickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The first tab is the keyboard: enable editing there, disable it on the others
                if (position == 0) {

                    InputMethodManager inputMethodManager = EditImageActivity.this.inputMethodManager;
                    EditText editText = addTextEditText;
                    editText.setFocusable(true);
                    editText.setEnabled(true);
                    editText.setFocusableInTouchMode(true);
                    editText.setClickable(true);
                    // SHOW_FORCED opens the keyboard for the entry field as soon as the keyboard
                    // tab is chosen.
                    inputMethodManager.toggleSoftInputFromWindow(
                            editText.getApplicationWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0);
                    editText.requestFocus();

                } else {
                    InputMethodManager inputMethodManager = EditImageActivity.this.inputMethodManager;
                    EditText editText = addTextEditText;
                    editText.setFocusable(false);
                    editText.setEnabled(false);
                    editText.setFocusableInTouchMode(false);
                    editText.setClickable(false);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                            0);
                    editText.clearFocus();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


        });

        // Registers a listener that overrides nothing.
        stickerView1.setOnStickerOperationListener(new StickerView1.OnStickerOperationListener() {

        });
    }

    /**
     * Applies the panel's text either to the existing textSticker, changing its text, font,
     * colour, background, shadow and alpha, or to a new TextSticker. A new sticker has its text
     * size fitted, is centred and scaled in stickerView1, and takes its style from EffectSettings.
     * Empty text changes no sticker, but the panel still closes.
     */
    public void addTextSticker(View view) {
        View viewBG = findViewById(R.id.viewBG);
        String text = addTextEditText.getText().toString();
        // The entry field's measured size sets the size of the background bitmaps. Bitmap creation
        // throws for a width or height of 0, so the field must have been laid out.
        int width = addTextEditText.getMeasuredWidth();
        int height = addTextEditText.getMeasuredHeight();
        viewBG.requestLayout();

        if (!addTextEditText.getText().toString().equals("")) {
            if (textSticker != null) {

                TextSticker textSticker = this.textSticker;
                textSticker.text = text;
                // Takes the font and solid colour from the entry field. Clearing the shader first
                // stops a gradient from hiding the colour.
                Typeface newFont = addTextEditText.getTypeface();
                textSticker.textPaint.setTypeface(newFont);
                int color = addTextEditText.getCurrentTextColor();
                textSticker.textPaint.setShader(null);
                textSticker.textPaint.setColor(color);

                // The transparent drawable stays as the background when backgrounds are off; that
                // branch is left empty.
                Drawable background = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.transparent_background);
                if (!EffectSettings.backgroundEnabled) {
                } else if (EffectSettings.backgroundType == 0) {
                    // Type 0 tints stroke_rect with textBackground, draws it at its intrinsic size
                    // and stretches it to the field's size.
                    Drawable triangleDrawable = getResources().getDrawable(R.drawable.stroke_rect);
                    triangleDrawable.setColorFilter(new LightingColorFilter(EffectSettings.textBackground, EffectSettings.textBackground));
                    int intrinsicWidth = triangleDrawable.getIntrinsicWidth();
                    // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a
                    // fixed size, so 1 is used to keep the bitmap size valid.
                    int bitmapWidth = intrinsicWidth > 0 ? intrinsicWidth : 1;
                    int intrinsicHeight = triangleDrawable.getIntrinsicHeight();
                    int bitmapHeight = intrinsicHeight > 0 ? intrinsicHeight : 1;
                    Bitmap triangleBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(triangleBitmap);
                    triangleDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    triangleDrawable.draw(canvas);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(triangleBitmap, width, height, true);
                    background = new BitmapDrawable(getResources(), resizedBitmap);
                    background.setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                } else {
                    // Other types tile the texture as viewBG's background, then draw viewBG into a
                    // bitmap the size of the field.
                    Drawable textureDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), EffectSettings.textBackground));
                    ((BitmapDrawable) textureDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    viewBG.setBackgroundDrawable(textureDrawable);
                    Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resizedBitmap);
                    viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                    viewBG.draw(canvas);
                    background = new BitmapDrawable(getResources(), resizedBitmap);
                    background.setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                }
                // The newly built background replaces the sticker's drawable, and the shadow
                // settings are then applied to its text paint.
                this.textSticker.setDrawable(background);
                textSticker.textPaint.setShadowLayer(EffectSettings.shadowRadius, EffectSettings.shadowDx
                        , EffectSettings.shadowDy, EffectSettings.shadowColor);
                // Copies the alpha of the entry field's paint onto the sticker's text.
                int alpha = addTextEditText.getPaint().getAlpha();
                textSticker.textPaint.setAlpha(alpha);
            } else {
                // Builds the background the same way as the edit path above, this time for a new
                // sticker.
                Drawable background = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.transparent_background);
                if (!EffectSettings.backgroundEnabled) {
                } else if (EffectSettings.backgroundType == 0) {
                    Drawable triangleDrawable = getResources().getDrawable(R.drawable.stroke_rect);
                    triangleDrawable.setColorFilter(new LightingColorFilter(EffectSettings.textBackground, EffectSettings.textBackground));
                    int intrinsicWidth = triangleDrawable.getIntrinsicWidth();
                    int bitmapWidth = intrinsicWidth > 0 ? intrinsicWidth : 1;
                    int intrinsicHeight = triangleDrawable.getIntrinsicHeight();
                    int bitmapHeight = intrinsicHeight > 0 ? intrinsicHeight : 1;
                    Bitmap triangleBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(triangleBitmap);
                    triangleDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    triangleDrawable.draw(canvas);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(triangleBitmap, width, height, true);
                    background = new BitmapDrawable(getResources(), resizedBitmap);
                    background.setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                } else {
                    Drawable textureDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), EffectSettings.textBackground));
                    ((BitmapDrawable) textureDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    viewBG.setBackgroundDrawable(textureDrawable);
                    Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resizedBitmap);
                    viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                    viewBG.draw(canvas);
                    background = new BitmapDrawable(getResources(), resizedBitmap);
                    background.setAlpha(Math.round(EffectSettings.backgroundOpacity / 100f * 255f));
                }
                // Creates the new sticker with the application context.
                newTextSticker = new TextSticker(getApplicationContext());
                newTextSticker.setDrawable(background);
                newTextSticker.text = text;
                // Shrink the text size until it fits the sticker bounds, then ellipsize if still too tall
                TextSticker textSticker = newTextSticker;
                int lineHeight = textSticker.textRect.height();
                int lineWidth = textSticker.textRect.width();
                String str = textSticker.text;
                // Fitting is skipped for empty text or a text area of zero size.
                if (str != null && str.length() > 0 && lineHeight > 0 && lineWidth > 0) {
                    float textSize = textSticker.maxTextSize;
                    if (textSize > 0.0f) {
                        // Shrinks in 2 px steps and never below minTextSize. For example, with a
                        // maximum of 40 and text that first fits at 34, the sizes tried are 40,
                        // 38, 36 and 34.
                        int textHeight = textSticker.measureTextHeight(str, lineWidth, textSize);
                        while (textHeight > lineHeight) {
                            float minTextSize = textSticker.minTextSize;
                            if (textSize <= minTextSize) {
                                break;
                            }
                            float high = Math.max(textSize - 2f, minTextSize);
                            textHeight = textSticker.measureTextHeight(str, lineWidth, high);
                            textSize = high;
                        }
                        // Reached when even the minimum size is too tall; the text is then cut and
                        // given an ellipsis.
                        if (textSize == textSticker.minTextSize && textHeight > lineHeight) {
                            TextPaint textPaintCopy = new TextPaint(textSticker.textPaint);
                            textPaintCopy.setTextSize(textSize);
                            StaticLayout staticLayoutCopy = new StaticLayout(str, textPaintCopy, lineWidth, Layout.Alignment.ALIGN_NORMAL, textSticker.lineSpacingMultiplier, 0.0f, false);
                            int lineStart = 0;
                            if (staticLayoutCopy.getLineCount() > 0) {
                                // getLineForVertical finds the line at the bottom edge of the box,
                                // and the line before it becomes the last line kept.
                                int lastLine = staticLayoutCopy.getLineForVertical(lineHeight) - 1;
                                if (lastLine >= 0) {
                                    lineStart = staticLayoutCopy.getLineStart(lastLine);
                                    int end = staticLayoutCopy.getLineEnd(lastLine);
                                    float lastLineWidth = staticLayoutCopy.getLineWidth(lastLine);
                                    float ellipsisWidth = textPaintCopy.measureText("\u2026");
                                    // Drops characters from the end of that line until it plus the
                                    // ellipsis fits within lineWidth.
                                    while (lineWidth < lastLineWidth + ellipsisWidth) {
                                        end--;
                                        lastLineWidth = textPaintCopy.measureText(str.subSequence(lineStart, end + 1).toString());
                                    }
                                    str = str.subSequence(0, end) + "\u2026";
                                }
                            }
                            textSticker.text = str;
                        }
                        // Applies the final size and rebuilds the layout with the sticker's
                        // alignment.
                        textSticker.textPaint.setTextSize(textSize);
                        textSticker.staticLayout = new StaticLayout(textSticker.text, textSticker.textPaint, textSticker.textRect.width(), textSticker.alignment, textSticker.lineSpacingMultiplier, 0.0f, true);
                    }
                }
                StickerView1 stickerView1 = this.stickerView1;
                TextSticker stickerItem = newTextSticker;
                if (stickerItem != null) {
                    // Centre the sticker and scale it to half of the view's shorter side
                    stickerItem.matrix.postTranslate((float) ((stickerView1.getWidth() - stickerItem.getWidth()) / 2), (float) ((stickerView1.getHeight() - stickerItem.getHeight()) / 2));
                    float shorterSide;
                    int drawableSide;
                    if (stickerView1.getWidth() < stickerView1.getHeight()) {
                        shorterSide = stickerView1.getWidth();
                        drawableSide = stickerItem.drawable.getIntrinsicWidth();
                    } else {
                        shorterSide = stickerView1.getHeight();
                        drawableSide = stickerItem.drawable.getIntrinsicHeight();
                    }
                    // Scales about the view centre so the drawable spans half the shorter side.
                    // For example, a view 1080 wide with a drawable 540 wide gives factor 2,
                    // applied as 1.0.
                    float scaleFactor = shorterSide / drawableSide;
                    stickerItem.matrix.postScale(scaleFactor / 2.0f, scaleFactor / 2.0f, (float) (stickerView1.getWidth() / 2), (float) (stickerView1.getHeight() / 2));
                    // The sticker is added to stickerView1's list directly and made current, then
                    // redrawn.
                    stickerView1.currentSticker = stickerItem;
                    stickerView1.stickers.add(stickerItem);
                    stickerView1.invalidate();
                }

                // Later adds edit this sticker until the text button clears textSticker.
                this.textSticker = newTextSticker;
                Typeface typeface = EffectSettings.typeface;
                if (typeface != null) {
                    this.textSticker.textPaint.setTypeface(typeface);
                }
                this.textSticker.textPaint.setShadowLayer(EffectSettings.shadowRadius, EffectSettings.shadowDx, EffectSettings.shadowDy, EffectSettings.shadowColor);

                // Type 0 means a solid colour. Other types leave the paint's shader and colour as
                // they are here.
                if (EffectSettings.textColorType == 0) {
                    this.textSticker.textPaint.setShader(null);
                    this.textSticker.textPaint.setColor(EffectSettings.textColor);
                }
                // Turns textOpacity from a percentage into alpha. For example, 80 gives
                // Math.round(204.0) = 204.
                int alpha = Math.round(EffectSettings.textOpacity / 100f * 255f);
                this.textSticker.textPaint.setAlpha(alpha);
            }
        }

        // Closes the panel. If it was on the keyboard page, the field is disabled and the keyboard
        // hidden; the pager then returns to page 1 so the panel reopens there.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.setVisibility(View.GONE);

            if (textStickerPager.getCurrentItem() == 0) {
                InputMethodManager inputMethodManager = this.inputMethodManager;
                EditText editText = addTextEditText;
                editText.setFocusable(false);
                editText.setEnabled(false);
                editText.setFocusableInTouchMode(false);
                editText.setClickable(false);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }

            textStickerPager.setCurrentItem(1);
        }
    }

    /**
     * Back either closes the text panel or finishes the activity. With ads on, a network available
     * and the retry delay passed since the saved time, that step waits until an interstitial
     * closes or fails to load.
     */
    @Override
    public void onBackPressed() {
        PrefStore pref = new PrefStore(EditImageActivity.this);
        if (AdManager.adsEnabled) {
            if (AdManager.isNetworkAvailable(EditImageActivity.this)) {

                // Seconds since the epoch, cast to int so they can be compared with the stored
                // value.
                int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                // For example, with a stored 1000, now at 1100 and a retry delay of 60, 100 is at
                // least 60, so an ad is tried.
                if (now - pref.getVariable("mytime") >= AdManager.retryDelaySeconds) {
                    final Dialog dialog = new Dialog(EditImageActivity.this);
                    View view = LayoutInflater.from(EditImageActivity.this).inflate(R.layout.ad_load_dialog, null);
                    dialog.setContentView(view);
                    // The loading dialog can't be dismissed by the user; only the ad callbacks
                    // below close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final InterstitialAd mInterstitialAd = new InterstitialAd(EditImageActivity.this);
                    String ad_unit_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                    mInterstitialAd.setAdUnitId(ad_unit_id);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        // The time is saved only when an ad closes. A failed load keeps the old
                        // time, so the next back press tries again at once.
                        public void onAdClosed() {
                            App_Application.adShowing = false;
                            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            pref.setVariable("mytime", seconds);
                            if (textFullLayout.getVisibility() == View.VISIBLE) {
                                textFullLayout.setVisibility(View.GONE);
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // On failure the dialog is dismissed and back proceeds without an ad.
                            super.onAdFailedToLoad(loadAdError);
                            App_Application.adShowing = false;
                            dialog.dismiss();

                            if (textFullLayout.getVisibility() == View.VISIBLE) {
                                textFullLayout.setVisibility(View.GONE);
                            } else {
                                finish();
                            }

                        }

                        // The dialog is dismissed once the ad loads. If the activity is below
                        // STARTED, the ad is not shown, onAdClosed never runs, and the panel and
                        // activity stay as they were.
                        public void onAdLoaded() {
                            dialog.dismiss();
                            // Only show the interstitial while the activity is at least started
                            boolean isResumed = EditImageActivity.this.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
                            if (isResumed) {
                                App_Application.adShowing = true;
                                mInterstitialAd.show();
                            }
                        }
                    });
                } else {
                    // Still inside the retry delay: back acts at once with no ad.
                    if (textFullLayout.getVisibility() == View.VISIBLE) {
                        textFullLayout.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }
            } else {
                // With ads on but no network no ad can load: back closes the panel or finishes
                // at once.
                if (textFullLayout.getVisibility() == View.VISIBLE) {
                    textFullLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        } else {
            // With ads turned off, back always acts at once.
            if (textFullLayout.getVisibility() == View.VISIBLE) {
                textFullLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
    }

}
