/*
 * Handles the save button on the image selection screen. With more than two selected images, it
 * starts the activity's ImageProcessingTask. It then shows a full-screen, non-cancelable progress
 * dialog that holds a loader, two text labels and a native ad slot. The dialog and its labels are
 * stored in activity fields rather than locals.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.bohush.geometricprogressview.GeometricProgressView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public  class SaveVideoClickListener implements View.OnClickListener {

    private final Image_Selection_Activity activity;

    public SaveVideoClickListener(Image_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Two or fewer selected images stop here with a long toast and no task; three is the
        // smallest count that goes on.
        if (App_Application.selectedImages.size() <= 2) {
            Toast.makeText(activity, "Select MoreApps than 2 Images for create video", Toast.LENGTH_LONG).show();
            return;
        }
        if (App_Application.isEditMode) {
            // ImageProcessingTask is an inner class of the activity, so it is created through the
            // activity instance. The task is started before the dialog is built.
            activity.new ImageProcessingTask().execute(new Void[0]);
        } else {
            activity.new ImageProcessingTask().execute(new Void[0]);
        }
        // A translucent, title-less theme and a transparent window background leave only the
        // dialog layout drawn over the screen.
        activity.progressDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither the back key nor a touch outside closes the dialog, so it stays up until code
        // dismisses it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must run before setContentView, or Android throws.
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setContentView(R.layout.imagesave_dialog);
        GeometricProgressView loaderView = (GeometricProgressView) activity.progressDialog.findViewById(R.id.imageLoader);
        // These views exist only after setContentView above, so the findViewById calls must come
        // after it.
        activity.savingText = (TextView) activity.progressDialog.findViewById(R.id.txt1);
        activity.waitText = (TextView) activity.progressDialog.findViewById(R.id.txt2);
        RelativeLayout adLayout = (RelativeLayout) activity.progressDialog.findViewById(R.id.relative_bottom_ads);
        // The ad is loaded into the dialog's bottom layout before the dialog is shown.
        Image_Selection_Activity.loadNativeAd(activity, activity, adLayout);
        activity.progressDialog.show();
        // createFromAsset loads the font from assets on every click, and a missing asset throws at
        // this point.
        activity.savingText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ROBOTO-MEDIUM.TTF"));
        activity.waitText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/ROBOTO-MEDIUM.TTF"));
    }

}
