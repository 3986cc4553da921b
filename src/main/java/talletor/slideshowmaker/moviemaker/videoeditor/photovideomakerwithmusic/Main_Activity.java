/*
 * Runs the app's home screen: on creation it asks for storage permissions, resets shared project
 * state and clears leftover temporary files under StoragePaths.directory, then wires buttons to
 * image selection, saved creations, a store screen, sharing and rating. Ad behaviour follows two
 * remote database values, a show flag and a delay in seconds, which fetchRemoteConfig copies into
 * AdManager statics. The edit, creations and back paths read those values, may show a blocking
 * loading dialog and an interstitial, and then move on only from the ad's failure or close
 * callback. Those paths share the preference "mytime", the second at which an interstitial last
 * closed. When the device is offline at start, a receiver waits for connectivity, then fetches the
 * config, dismisses the internet dialog and loads the native ad.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;

import app.ui.AdManager;
import app.ui.InternetCheckClickListener;
import app.ui.NetworkUtils;
import app.ui.PermissionsListener;
import app.ui.PrefStore;
import app.ui.audio.AudioSource;
import j.a.a.a.a.media.SettingsStore;
import app.util.storage.StoragePaths;

import java.io.File;
import java.util.concurrent.TimeUnit;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.MyCreation.My_Creation_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.store.PlayStoreActivity;

public class Main_Activity extends AppCompatActivity
{
    public static final int NO_REQUEST_CODE = 0;
    public App_Application application;
    public ImageView editButton;
    /**
     * Reused in turn for each of the three temporary directories cleared in onCreate; after
     * onCreate it points at the last one.
     */
    public File tempFile;
    /**
     * Created only when onCreate finds no network, so it stays null when the device starts online;
     * NetworkChangeReceiver dismisses it once a connection appears.
     */
    public Dialog internetDialog;
    public ImageView myCreationButton;
    public SettingsStore permissionHelper;
    public RelativeLayout backDialogLayout;
    /**
     * Stays null unless onCreate registered it; both unregister calls sit inside catch blocks, so
     * a null or already unregistered receiver does nothing.
     */
    public NetworkChangeReceiver networkReceiver;
    public LinearLayout mainLayout;
    /**
     * Assigned together with adTimeListener in fetchRemoteConfig, so a non-null showAdsListener is
     * the guard for removing both listeners.
     */
    public ValueEventListener showAdsListener;
    public ValueEventListener adTimeListener;


    /**
     * The exit flow never calls super, so back never finishes this activity directly; the only way
     * out from here is the exit button's finishAffinity.
     */
    @Override
    public void onBackPressed() {
        // This runs on every back press; from the second press on, or when no receiver was
        // registered, the call throws and the catch absorbs it.
        try {
            unregisterReceiver(this.networkReceiver);
        } catch (Exception unused) {
        }
        // A back press while the exit panel is showing only hides it, so back acts as the panel's
        // cancel.
        if (this.backDialogLayout.getVisibility() == View.VISIBLE) {
            this.backDialogLayout.setVisibility(View.GONE);
        } else {

            // Fills the exit panel's ad slot: a cached AdManager.nativeAd is drawn at once,
            // otherwise a new one is requested and drawn when it arrives.
            loadNativeAd(this,findViewById(R.id.relative_native_back_dialog));
          // Final so the ad callbacks below can write "mytime" when the interstitial closes.
          final   PrefStore prefStore = new PrefStore(this);
            // With ads on, the exit dialog is shown only after the interstitial fails or is
            // closed. If it loads while the lifecycle is below STARTED, nothing is shown and the
            // dialog stays hidden until the next back press.
            if (AdManager.adsEnabled == true) {
                // The non-cancelable loading dialog blocks the screen until an ad callback
                // dismisses it.
                final Dialog dialog = new Dialog(Main_Activity.this);

                dialog.setContentView(LayoutInflater.from(Main_Activity.this).inflate(R.layout.ad_load_dialog, null));
                dialog.setCancelable(false);
                dialog.show();
                // A transparent window background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final InterstitialAd interstitialAd = new InterstitialAd(Main_Activity.this);
                interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                interstitialAd.loadAd(new AdRequest.Builder().build());

                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Both failure and close reset the shared adLoaded flag, so other screens
                        // reading it see that no interstitial is on screen.
                        AdManager.adLoaded = false;
                        dialog.dismiss();
                        backDialogLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdLoaded() {
                        dialog.dismiss();
                        // The ad is shown only when the lifecycle is at or above STARTED;
                        // otherwise adLoaded stays as it was.
                        if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {

                            AdManager.adLoaded = true;
                            interstitialAd.show();

                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }
                    @Override
                    public void onAdClosed() {

                        AdManager.adLoaded = false;


                        // Seconds since the epoch, cast to int; the edit and creations listeners
                        // subtract this stored value from the current seconds to decide whether
                        // another interstitial is due.
                        int currentTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        prefStore.setVariable("mytime", currentTime);
                        backDialogLayout.setVisibility(View.VISIBLE);
                    }

                });

            } else {
                backDialogLayout.setVisibility(View.VISIBLE);
            }



            // finishAffinity finishes this activity and every activity below it in the same task
            // that shares its affinity, which closes the app's screens.
            findViewById(R.id.allow_button_esxit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   finishAffinity();
                }
            });

            // An empty click handler makes the panel's background consume taps, so they do not
            // reach the home buttons underneath.
            this.backDialogLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }
    }



    /**
     * Order matters here: the permission request and the network check start first, then shared
     * state is reset and temporary files are removed, and the button listeners are attached last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Dexter asks for both storage permissions and hands the outcome to PermissionsListener.
        Dexter.withContext(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE").withListener(new PermissionsListener(this)).check();
        backDialogLayout =  findViewById(R.id.relative_view_back);

        // Both update callbacks are empty, so the update check starts but its result is discarded.
        AppUpdaterUtils configLoader = new AppUpdaterUtils(Main_Activity.this);
        configLoader.withListener(new AppUpdaterUtils.UpdateListener() {
            @Override
            public void onSuccess(Update update, Boolean isUpdateAvailable) {
            }

            @Override
            public void onFailed(AppUpdaterError error) {
            }
        });
        configLoader.start();

        // Online, the ad config is fetched at once; offline, the fetch waits until
        // NetworkChangeReceiver sees a connection.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchRemoteConfig();
        } else {
            try {
                // No title and not cancelable, so back cannot close the dialog; it goes away only
                // when the receiver dismisses it.
                this.internetDialog = new Dialog(this, R.style.UserDialog);
                this.internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.internetDialog.setCancelable(false);

                this.internetDialog.setContentView(R.layout.dialog_intrenet);

                // The receiver is registered only in the offline case; onBackPressed and onDestroy
                // unregister it.
                if (!AdManager.isNetworkAvailable(this)) {
                    try {
                        this.networkReceiver = new NetworkChangeReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        registerReceiver(this.networkReceiver, intentFilter);
                    } catch (Exception e) {
                    }
                }

                ((TextView) this.internetDialog.findViewById(R.id.txt_coonect)).setOnClickListener(new InternetCheckClickListener(this, this));

                // The dialog is shown only if AdManager's own check also reports no network.
                if (!AdManager.isNetworkAvailable(this)) {
                    this.internetDialog.show();
                }

                this.internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            } catch (Exception e) {
                e.getMessage();
            }
        }

        this.editButton = (ImageView) findViewById(R.id.edit);
        this.myCreationButton = (ImageView) findViewById(R.id.my_creation);

        ProgressDialog progressDialog = new ProgressDialog(this);

        this.mainLayout = (LinearLayout) findViewById(R.id.mainlin);
        this.mainLayout.setVisibility(View.VISIBLE);
        // Holds the application singleton that the edit flow later calls setSelection on.
        this.application = App_Application.instance;
        this.permissionHelper = new SettingsStore(this);
        // Runtime permission checks exist only from API 23 (M); on older versions the permission
        // is granted at install, so the code goes straight to onPermissionGranted.
        boolean needsPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needsPermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED;
        }
        if (needsPermission) {
            // Requests SettingsStore.storagePermissions with request code 1 through the helper's
            // context, then records "marshmallow_permission_check" as false.
            SettingsStore helper = this.permissionHelper;
            ((Activity) helper.context).requestPermissions(SettingsStore.storagePermissions, 1);
            helper.prefs.edit().putBoolean("marshmallow_permission_check", false).commit();
        } else {
            this.application.onPermissionGranted();
        }
        // Each launch of this screen starts a fresh project: default audio source, empty selected
        // and edited image lists, and edit mode off.
        App_Application.audioSource = AudioSource.Shine;
        App_Application.selectedImages.clear();
        App_Application.editedImages.clear();
        // mkdirs also creates any missing parent directories, so the temporary paths below have a
        // parent.
        if (!StoragePaths.directory.exists()) {
            StoragePaths.directory.mkdirs();
        }
        // clearDirectory removes only the entries directly inside each folder; the folders
        // themselves are kept.
        this.tempFile = new File(StoragePaths.directory, ".StickerTemp");
        if (this.tempFile.exists()) {
            clearDirectory(this.tempFile);
        }
        this.tempFile = new File(StoragePaths.directory, ".ImageCreator");
        if (this.tempFile.exists()) {
            clearDirectory(this.tempFile);
        }
        this.tempFile = new File(StoragePaths.directory, ".TextTemp");
        if (this.tempFile.exists()) {
            clearDirectory(this.tempFile);
        }
        // Leftover outputs named test1.mp4 and giffile.gif are deleted, each only if it exists.
        File file = new File(StoragePaths.directory.getAbsolutePath() + "/test1.mp4");
        if (file.exists()) {
            file.delete();
        }
        if (new File(StoragePaths.directory.getAbsolutePath(), "giffile.gif").exists()) {
            new File(StoragePaths.directory.getAbsolutePath(), "giffile.gif").delete();
        }
        App_Application.isEditMode = false;
        // Each button gets its own inner listener class, defined below.
        findViewById(R.id.my_app).setOnClickListener(new StoreClickListener());
        this.editButton.setOnClickListener(new EditClickListener());
        this.myCreationButton.setOnClickListener(new MyCreationClickListener());
        findViewById(R.id.img_share).setOnClickListener(new ShareClickListener());
        findViewById(R.id.animation_view).setOnClickListener(new RateClickListener());
    }

    /**
     * Unregisters the receiver and detaches the database listeners before the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(this.networkReceiver);
        } catch (Exception unused) {
        }
        // The database keeps its listeners, so this screen's are removed with it.
        if (this.showAdsListener != null) {
            // Both removals depend on the showAdsListener check, because fetchRemoteConfig always
            // assigns the two listeners together.
            FirebaseDatabase.getInstance().getReference("Photo_video_maker_show").removeEventListener(this.showAdsListener);
            FirebaseDatabase.getInstance().getReference("Photo_video_maker_seconds").removeEventListener(this.adTimeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The bottom native ad is redrawn on every resume while online; after the first load it comes
     * from the AdManager.nativeAd cache, so no new request is made.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadNativeAd(this, (RelativeLayout) findViewById(R.id.relative_bottom_ads));
        }
    }

    class StoreClickListener implements View.OnClickListener {
        StoreClickListener() {
        }

        public void onClick(View view) {
            Main_Activity.this.startActivity(new Intent(Main_Activity.this, PlayStoreActivity.class));
        }
    }

    class EditClickListener implements View.OnClickListener {


        EditClickListener() {
        }

        /**
         * Four outcomes: ads on, online and the delay elapsed gives interstitial then image
         * selection; ads on, online and the delay not elapsed gives image selection at once; ads
         * on and offline gives only a toast; ads off gives image selection at once.
         */
        public void onClick(View view) {
            Main_Activity activity = Main_Activity.this;
            final    PrefStore prefStore = new PrefStore(activity);

            if (AdManager.adsEnabled) {

                if(AdManager.isNetworkAvailable(Main_Activity.this)) {
                    int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    int previous_time = prefStore.getVariable("mytime");

                    // Show an interstitial only when enough seconds have passed since the last one
                    int remaningTime = seconds - previous_time;
                    if (remaningTime >= (AdManager.retryDelaySeconds)) {



                        final Dialog dialog = new Dialog(Main_Activity.this);

                        dialog.setContentView(LayoutInflater.from(Main_Activity.this).inflate(R.layout.ad_load_dialog, null));
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final InterstitialAd interstitialAd = new InterstitialAd(Main_Activity.this);
                        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        interstitialAd.loadAd(new AdRequest.Builder().build());

                        interstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                AdManager.adLoaded = false;
                                dialog.dismiss();
                                // Before image selection opens, the adding flag is cleared and the
                                // selection is reset to null; this branch leaves isReplacingImage
                                // unchanged, while the no-ad branch below clears it.
                                App_Application.isAddingImages = false;
                                application.setSelection(null);
                                // Image selection is opened for a result with request code 23, on
                                // both the ad failure path and the close path.
                                startActivityForResult(new Intent(getApplicationContext(), Image_Selection_Activity.class), 23);
                            }

                            @Override
                            public void onAdLoaded() {
                                dialog.dismiss();
                                // If the ad arrives after the screen has left STARTED, the dialog
                                // is dismissed but neither the ad nor image selection appears, so
                                // the user stays on this screen.
                                if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {

                                    AdManager.adLoaded = true;
                                    interstitialAd.show();

                                }
                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLeftApplication() {

                            }

                            @Override
                            public void onAdClosed() {

                                AdManager.adLoaded = false;

                                int currentTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                prefStore.setVariable("mytime", currentTime);
                                App_Application.isAddingImages = false;
                                application.setSelection(null);
                                startActivityForResult(new Intent(getApplicationContext(), Image_Selection_Activity.class), 23);
                            }

                        });

                    } else {
                        // Here the delay has not elapsed, so image selection opens without an ad,
                        // with the replace flag also cleared.
                        App_Application.isReplacingImage = false;
                        App_Application.isAddingImages = false;
                        application.setSelection(null);
                        startActivityForResult(new Intent(getApplicationContext(), Image_Selection_Activity.class), 23);
                    }
                }else {
                    Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                }
            } else {
                App_Application.isAddingImages = false;
                application.setSelection(null);
                startActivityForResult(new Intent(getApplicationContext(), Image_Selection_Activity.class), 23);
            }
        }
    }

    class MyCreationClickListener implements View.OnClickListener {
        MyCreationClickListener() {
        }

        /**
         * Uses the same ad gate and "mytime" delay as the edit button, but ends at
         * My_Creation_Activity, started without a result, and leaves the image selection state
         * untouched.
         */
        public void onClick(View view) {
           Activity activity = Main_Activity.this;
            final   PrefStore prefStore = new PrefStore(activity);
            if (AdManager.adsEnabled) {

                if(AdManager.isNetworkAvailable(Main_Activity.this)) {
                    int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    int previous_time = prefStore.getVariable("mytime");
                    // Show an interstitial only when enough seconds have passed since the last one
                    int remaningTime = seconds - previous_time;
                    if (remaningTime >= (AdManager.retryDelaySeconds)) {



                        final Dialog dialog = new Dialog(Main_Activity.this);

                        dialog.setContentView(LayoutInflater.from(Main_Activity.this).inflate(R.layout.ad_load_dialog, null));
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final InterstitialAd interstitialAd = new InterstitialAd(Main_Activity.this);
                        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        interstitialAd.loadAd(new AdRequest.Builder().build());

                        interstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                AdManager.adLoaded = false;
                                dialog.dismiss();

                                startActivity(new Intent(getApplicationContext(), My_Creation_Activity.class));
                            }

                            @Override
                            public void onAdLoaded() {
                                dialog.dismiss();
                                // When the lifecycle is below STARTED the dialog closes without
                                // showing the ad or opening the creations screen.
                                if (getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {

                                    AdManager.adLoaded = true;
                                    interstitialAd.show();

                                }
                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdLeftApplication() {

                            }

                            @Override
                            public void onAdClosed() {

                                AdManager.adLoaded = false;


                                int currentTime = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                prefStore.setVariable("mytime", currentTime);

                                startActivity(new Intent(getApplicationContext(), My_Creation_Activity.class));
                            }

                        });

                    } else {


                        startActivity(new Intent(getApplicationContext(), My_Creation_Activity.class));
                    }
                }else {
                    Toast.makeText(activity, "Please Connect The Internet", Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.startActivity(new Intent(getApplicationContext(), My_Creation_Activity.class));
            }

        }


    }


    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        /**
         * Builds a plain-text share message holding a store link made from the package name
         * literal and lets the user pick the target app; any failure is silently ignored.
         */
        public void onClick(View view) {
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Slideshow Video Maker");
                intent.putExtra("android.intent.extra.TEXT", new StringBuilder().append("\nDownload Now: \n\n").append("https://play.google.com/store/apps/details?id=").append("talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic").append("\n\n").toString());
                Main_Activity.this.startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception unused) {
            }
        }
    }



    class RateClickListener implements View.OnClickListener {
        RateClickListener() {
        }

        /**
         * Without a network only a toast appears; with one, the store page for this package opens.
         */
        public void onClick(View view) {
            Main_Activity mainactivity = Main_Activity.this ;
            if (NetworkUtils.isNetworkAvailable(mainactivity)) {
                Uri uri = Uri.parse("market://details?id=" + mainactivity.getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mainactivity.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    // When no app handles the market scheme, the same page is opened over http in
                    // whatever app handles that view intent.
                    mainactivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + mainactivity.getPackageName())));
                }
            } else {
                Toast.makeText(mainactivity.getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes each entry directly inside the directory; File.delete fails on non-empty
     * subdirectories, so those and their contents remain, and the delete results are ignored. A
     * missing path or plain file is left alone, and a null list from an I/O error skips the loop.
     */
    public final void clearDirectory(File file) {
        if (file.exists() && file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    new File(file, list[i]).delete();
                }
            }
        }
    }


    /**
     * Registered only when onCreate starts offline; it reacts to Wi-Fi state and connectivity
     * broadcasts.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public boolean firstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (this.firstReceive) {
                    this.firstReceive = false;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // A connection counts only when Wi-Fi or mobile reports available and AdManager's
                // check agrees; each matching broadcast repeats the fetch, the dismiss and the ad
                // load.
                if (wifiInfo.isAvailable() || mobileInfo.isAvailable()) {

                    if (AdManager.isNetworkAvailable(context)) {

                        // Calling fetchRemoteConfig again is allowed, because it first detaches
                        // the listeners from the previous call.
                        fetchRemoteConfig();
                        internetDialog.dismiss();
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_bottom_ads);
                        loadNativeAd(Main_Activity.this, relativeLayout);

                    }

                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }



 /**
  * Keeps two value listeners on the database: a Boolean under "Photo_video_maker_show" drives
  * AdManager.adsEnabled, and an Integer under "Photo_video_maker_seconds" drives
  * AdManager.retryDelaySeconds.
  */
 public void fetchRemoteConfig() {

     // Getting the analytics instance starts analytics collection; the returned object is not
     // kept.
     FirebaseAnalytics.getInstance(this);
     FirebaseDatabase database = FirebaseDatabase.getInstance();

     DatabaseReference FirebaseRef = database.getReference("Photo_video_maker_show");
     DatabaseReference FirebaseRefTime = database.getReference("Photo_video_maker_seconds");
     // A later call (each reconnect broadcast) replaces the listeners of the earlier one.
     if (showAdsListener != null) {
         FirebaseRef.removeEventListener(showAdsListener);
         FirebaseRefTime.removeEventListener(adTimeListener);
     }

     // A value listener fires once with the current value and again on every change, so the static
     // flag follows the remote setting while the listener stays attached.
     FirebaseRef.addValueEventListener(showAdsListener = new ValueEventListener() {
         @Override
         public void onDataChange(DataSnapshot snapshot) {

             Boolean showads = snapshot.getValue(Boolean.class);
             AdManager.adsEnabled = showads;
         }

         // A cancelled read changes nothing, so AdManager keeps whatever values it already had.
         @Override
         public void onCancelled(DatabaseError error) {

         }
     });

       FirebaseRefTime.addValueEventListener(adTimeListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {

        int showadTime = snapshot.getValue(Integer.class).intValue();
            // Used as the minimum number of seconds between interstitials in the edit and
            // creations listeners.
            AdManager.retryDelaySeconds = showadTime;
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    });
  }

    /**
     * Puts one native ad into the given slot: a cached AdManager.nativeAd is drawn synchronously,
     * otherwise one is requested and cached when it arrives. The cache is static, so every slot
     * that calls this draws the same ad object.
     */
    public final void loadNativeAd(Activity activity, final RelativeLayout relativeLayout) {
        // The slot is emptied first, so a failed request leaves it blank instead of showing an
        // older view.
        relativeLayout.removeAllViews();
        if (AdManager.nativeAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(activity,           "YOUR_NATIVE_AD_UNIT_ID");

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                    AdManager.nativeAd = unifiedNativeAd;



                    View adLayout = getLayoutInflater().inflate(R.layout.google_native_backpress, null);
                    UnifiedNativeAdView unifiedNativeAdView = adLayout.findViewById(R.id.ad_view);

                    populateNativeAdView(AdManager.nativeAd, unifiedNativeAdView);
                    // Cleared again because the slot may have been filled while the request was
                    // pending; this keeps a single ad view in it.
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(adLayout);
                }
            });

            builder.withAdListener(new AdListener() {
                // After a click the cache is dropped and a fresh ad requested for the same slot,
                // so the clicked ad is not drawn again.
                public void onAdClicked() {
                    super.onAdClicked();
                    AdManager.nativeAd = null;
                    loadNativeAd(activity, relativeLayout);
                }

                // On failure the cache stays null, so the next call issues a new request.
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdManager.nativeAd = null;
                }
            }).build().loadAd(new AdRequest.Builder().build());

        } else {
            View adLayout = getLayoutInflater().inflate(R.layout.google_native_backpress, null);
            UnifiedNativeAdView unifiedNativeAdView = adLayout.findViewById(R.id.ad_view);

            populateNativeAdView(AdManager.nativeAd, unifiedNativeAdView);
            relativeLayout.removeAllViews();
            relativeLayout.addView(adLayout);
        }


    }
        /**
         * Connects the asset views in the layout to the ad's fields and then attaches the ad. The
         * icon view is GONE when there is no icon, which frees its space, while price and store
         * are INVISIBLE, which keeps theirs.
         */
        public void populateNativeAdView(final UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            if (adView.getMediaView() == null) {
                mediaView.setMediaContent(nativeAd.getMediaContent());
            }
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            UnifiedNativeAdView unifiedNativeAdView = adView;
            // The asset views must be registered on the ad view before setNativeAd, because the ad
            // view uses these registrations for its clickable assets.
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
            unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            if (nativeAd.getIcon() == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
            // Attaching the ad last registers it with the fully populated view, which the ads SDK
            // uses for its click and impression handling.
            unifiedNativeAdView.setNativeAd(nativeAd);
        }
    }
