/*
 * Lists the app's saved .mp4 videos grouped by day, with ads around the screen. onCreate scans one
 * folder on external storage and sorts the videos newest first. It then groups them by calendar
 * day, publishes the list, the day labels and the groups through static fields of NetworkUtils and
 * CreationStore, and registers itself as CreationStore's listener. onResume puts a native ad into
 * the bottom container, reusing one cached in AdManager across screens. Back may first show an
 * interstitial, throttled by a seconds timestamp kept in PrefStore under "mytime", and the screen
 * closes once that ad closes or fails to load.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.MyCreation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ui.AdManager;
import app.ui.NetworkUtils;
import app.ui.PrefStore;
import app.slideshow.video.maker.common.creation.CreationAdapter;
import app.slideshow.video.maker.common.creation.CreationItem;
import app.slideshow.video.maker.common.creation.CreationListener;
import app.slideshow.video.maker.common.creation.CreationStore;
import app.slideshow.video.maker.common.creation.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class My_Creation_Activity extends AppCompatActivity implements CreationListener {

    /**
     * Static, so it outlives this instance; onDestroy clears it only while this screen is still
     * CreationStore's listener.
     */
    public static CreationAdapter timelineAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView verticalTimeline;

    @Override
    public void onBackPressed() {
        PrefStore obj = new PrefStore(My_Creation_Activity.this);
        if (AdManager.adsEnabled) {
            if (AdManager.isNetworkAvailable(My_Creation_Activity.this)) {
                // Show the interstitial only when enough time has passed since the last one
                int elapsed = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - obj.getVariable("mytime");
                // With "mytime" saved at 1000 s and now at 1300 s, elapsed is 300; the ad is tried
                // only when that reaches AdManager.retryDelaySeconds, otherwise back closes the
                // screen straight away.
                if (elapsed >= AdManager.retryDelaySeconds) {
                    // A non-cancelable dialog covers the screen while the ad loads; it is
                    // dismissed when the ad loads or fails.
                    Dialog mDialog = new Dialog(My_Creation_Activity.this);
                    View pop = LayoutInflater.from(My_Creation_Activity.this).inflate(R.layout.ad_load_dialog, null);
                    mDialog.setContentView(pop);
                    mDialog.setCancelable(false);
                    mDialog.show();
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final InterstitialAd mInterstitialAd = new InterstitialAd(this);
                    AdView adView = AdManager.adView;
                    mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError i) {
                            super.onAdFailedToLoad(i);
                            // On failure no new time is saved, so the throttle window is not
                            // restarted and a later back press may try again.
                            AdManager.adLoaded = false;
                            mDialog.dismiss();
                            My_Creation_Activity.this.finish();
                        }

                        @Override
                        public void onAdClosed() {
                            AdManager.adLoaded = false;
                            int now = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                            // Saving the close time in seconds restarts the throttle window that
                            // the elapsed check reads.
                            obj.setVariable("mytime", now);
                            My_Creation_Activity.this.finish();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLoaded() {
                            mDialog.dismiss();
                            // Loading is asynchronous and the user may have left meanwhile, so the
                            // ad is shown only while the screen is at least started.
                            if (My_Creation_Activity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AdManager.adLoaded = true;
                                mInterstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    });
                } else {
                    finish();
                }
            } else {
                // Without a network no ad can load, so back closes the screen at once.
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.creation_layout);

        ArrayList<MediaItem> mediaItem = NetworkUtils.items;

        ArrayList<MediaItem> mediaItem1 = new ArrayList<MediaItem>();
        // Only direct entries of this folder are scanned; subfolders are printed but not entered.
        File file = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMakerWithSong");
        File[] listFile = file.listFiles();
        // If the folder is missing or unreadable, listFiles returns null, the length check throws,
        // and the catch leaves the list empty, which shows the empty message.
        try {
            if (listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isFile()) {
                        System.out.println("File " + listFile[i].getName());
                        // The test matches ".mp4" anywhere in the name, and files of 1024 bytes or
                        // less are left out.
                        if (listFile[i].getName().contains(".mp4")) {

                            if (new File(listFile[i].getPath().toString()).length() > 1024L) {

                                mediaItem1.add(new CreationItem(listFile[i].lastModified(), listFile[i].getName(), listFile[i].getPath()));
                            }
                        }
                    } else if (listFile[i].isDirectory()) {
                        System.out.println("Directory " + listFile[i].getName());

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Newest first, so that the videos of one day follow each other for the grouping below.
        Collections.sort(mediaItem1, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return Long.compare(b.getTimestamp(), a.getTimestamp());
            }
        });

        // With no videos, the message replaces the list.
        if (mediaItem1.size() > 0) {
            findViewById(R.id.txt_msg).setVisibility(View.GONE);
            findViewById(R.id.rv_vertical_timeline).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txt_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_vertical_timeline).setVisibility(View.GONE);
        }
        // The fresh scan replaces the shared list, and the grouping below reads it back from
        // there.
        NetworkUtils.items = mediaItem1;

        verticalTimeline = (RecyclerView) findViewById(R.id.rv_vertical_timeline);
        timelineAdapter = new CreationAdapter(this, null);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        verticalTimeline.setLayoutManager(layoutManager);
        verticalTimeline.setItemAnimator(new DefaultItemAnimator());
        verticalTimeline.setAdapter(timelineAdapter);

        // From here on CreationStore.listener points at this screen until onDestroy clears it.
        CreationStore.listener = this;

        ArrayList<MediaItem> mediaItemsNew = NetworkUtils.items;

        // Holds the day labels in first-seen order, which is newest day first because of the sort.
        ArrayList<String> dates = new ArrayList<>();

        HashMap<String, ArrayList<MediaItem>> groupByDate = new HashMap<>();

        // Group the videos by the day they were last modified
        ArrayList<MediaItem> details = null;
        String currentDate = null;
        // Example: for days A, A, B in sorted order, item 0 opens a list for A and item 1 joins
        // it. Item 2 is a new day, so A's list is stored and a list for B opens, which is stored
        // too because it is last. The result is A with 2 items and B with 1, and an empty scan
        // leaves both empty.
        for (int i = 0; i < mediaItemsNew.size(); i++) {
            MediaItem currentItem = mediaItemsNew.get(i);
            long timestamp = currentItem.getTimestamp();
            Date date = new Date(timestamp);
            CharSequence day = DateFormat.format("dd", date);
            CharSequence month = DateFormat.format("MMM", date);
            CharSequence year = DateFormat.format("yyyy", date);
            // The label is the two-digit day, the short month name and the four-digit year, so
            // times within one day share a label.
            currentDate = day + " " + month + ", " + year;
            if (dates.contains(currentDate)) {
                details.add(currentItem);
                // The last item has no later day change to flush its list, so the list is stored
                // here, appended to any list already under the label.
                if (i == mediaItemsNew.size() - 1) {
                    ArrayList<MediaItem> mList = groupByDate.get(currentDate);
                    if (mList != null && mList.size() > 0) {
                        mList.addAll(details);
                        groupByDate.put(currentDate, mList);
                    } else {
                        groupByDate.put(currentDate, details);
                    }
                }
            } else {
                if (details != null) {
                    // A new day flushes the open list under the previous label, which is the last
                    // one in dates.
                    groupByDate.put(dates.get(dates.size() - 1), details);
                }
                details = new ArrayList<>();
                details.clear();
                dates.add(currentDate);
                details.add(currentItem);
                if (i == mediaItemsNew.size() - 1) {
                    groupByDate.put(currentDate, details);
                }
            }
        }

        // Published only after the adapter is attached, for code that reads CreationStore.
        CreationStore.groups = groupByDate;
        CreationStore.dates = dates;

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The statics let go of this screen, unless a newer one has already replaced it.
        if (CreationStore.listener == this) {
            CreationStore.listener = null;
            timelineAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen rebuilds the bottom ad view.
        loadNativeAd(this, (RelativeLayout) findViewById(R.id.relative_bottom));

    }

    public final void loadNativeAd(final Activity activity, final RelativeLayout container) {

        // Emptied first so a view from an earlier resume is not left behind while a new ad loads.
        container.removeAllViews();
        // AdManager.nativeAd is a static cache shared across screens; when it is set, no request
        // is made and the cached ad is shown again.
        if (AdManager.nativeAd == null) {

            AdView adView = AdManager.adView;
            AdLoader.Builder builder = new AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID");
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Caching the loaded ad lets later resumes and other screens reuse it
                            // without a new request.
                            AdManager.nativeAd = unifiedNativeAd;
                            UnifiedNativeAdView view = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                            populateNativeAdView(AdManager.nativeAd, view);
                            container.removeAllViews();
                            container.addView(view);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is dropped and a fresh one is requested into the same
                            // container.
                            AdManager.nativeAd = null;
                            loadNativeAd(activity, container);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError i) {
                            super.onAdFailedToLoad(i);
                            // Clearing the cache on failure makes the next resume request again.
                            AdManager.nativeAd = null;
                            String error = "onAdFailedToLoad: " + i;

                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {

            // For the cached ad, the native ad view is looked up by id inside the inflated layout,
            // and the whole layout is added to the container.
            View view = getLayoutInflater().inflate(R.layout.google_native_banner, null);
            UnifiedNativeAdView view1 = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);
            populateNativeAdView(AdManager.nativeAd, view1);
            container.removeAllViews();
            container.addView(view);
        }
    }

    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view is registered on the ad view and filled from the ad, and setNativeAd
        // comes last, after the assets are registered, as the ads SDK expects.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() == null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView adHeadline = (TextView) adView.findViewById(R.id.ad_headline);
        TextView notificationView = (TextView) adView.findViewById(R.id.ad_notification_view);
        TextView adBody = (TextView) adView.findViewById(R.id.ad_body);
        Button adCallToAction = (Button) adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setCallToActionView(adCallToAction);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }
}
