/*
 * Shows an exported video and hands it to other apps. onCreate reads the file path from the
 * EXTRA_TEXT extra, keeps it as imageFile, loads a thumbnail of it with Glide and gives each
 * button a listener built with this activity. shareToPackage takes a target package name, turns
 * imageFile into a Uri, stores it in imageUri and starts an ACTION_SEND aimed at that one package.
 * isPackageInstalled is a static check that needs no instance.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import app.ui.callbacks.FacebookShareClickListener;
import app.ui.callbacks.InstagramShareClickListener;
import app.ui.callbacks.OpenMainActivityClickListener;
import app.ui.callbacks.OpenPlayStoreClickListener;
import app.ui.callbacks.PlayVideoClickListener;
import app.ui.callbacks.ShareActivityUiClickListener;
import app.ui.callbacks.ShareImageClickListener;
import app.ui.callbacks.WhatsAppShareClickListener;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * The screen that follows an export. It shows the video from its EXTRA_TEXT path with buttons to
 * play it, share it to WhatsApp, Facebook, Instagram or any app, go home, open more apps and go
 * back.
 */
public class Video_Share_Activity extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent's path; shareToPackage checks that it exists before
     * each share.
     */
    public File imageFile;
    /**
     * Rebuilt on every shareToPackage call, so it holds the Uri of the most recent share.
     */
    public Uri imageUri;

    /**
     * Any exception from the lookup yields false, not only a missing package.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A package that is not present makes getPackageInfo throw.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);
        // The launching intent must carry the path; new File throws NullPointerException when the
        // extra is absent.
        String videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        this.imageFile = new File(videoPath);
        ImageView thumbnail = (ImageView) findViewById(R.id.ivVideoThumb);
        // Loading with the application context ties the request to the application rather than to
        // this activity's lifecycle.
        Glide.with(getApplicationContext()).load(videoPath).into(thumbnail);
        // The thumbnail and the play icon each get their own PlayVideoClickListener, so both start
        // the same action.
        thumbnail.setOnClickListener(new PlayVideoClickListener(this));
        findViewById(R.id.ivPlay).setOnClickListener(new PlayVideoClickListener(this));
        findViewById(R.id.imgWhatsApp).setOnClickListener(new WhatsAppShareClickListener(this));
        findViewById(R.id.imgFacebook).setOnClickListener(new FacebookShareClickListener(this));
        findViewById(R.id.imgInstagram).setOnClickListener(new InstagramShareClickListener(this));
        findViewById(R.id.imgShare).setOnClickListener(new ShareImageClickListener(this));
        findViewById(R.id.imgHome).setOnClickListener(new OpenMainActivityClickListener(this));
        findViewById(R.id.imgMoreApps).setOnClickListener(new OpenPlayStoreClickListener(this));
        findViewById(R.id.img_back).setOnClickListener(new ShareActivityUiClickListener(this));
    }

    // Sends the video to one app through the FileProvider.
    public void shareToPackage(String packageName) {
        if (this.imageFile.exists()) {
            // SDK_INT greater than LOLLIPOP means API 22 and up, which get a FileProvider content
            // Uri whose authority, the package name plus ".fileprovider", must match a declared
            // provider; API 21 and below get a plain file Uri.
            this.imageUri = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    ? FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".fileprovider", this.imageFile)
                    : Uri.fromFile(this.imageFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Restricting the intent to one package skips the chooser; if that app is absent,
            // startActivity throws and the catch below shows a toast.
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
            intent.setType("video/*");
            // Without this grant the receiving app could not open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {
                Toast.makeText(this, "Sharing App Not Installed", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only when the file is missing, because both branches above return.
        Toast.makeText(this, "Please Download Video first...", Toast.LENGTH_SHORT).show();
    }
}
