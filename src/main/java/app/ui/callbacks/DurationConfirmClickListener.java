/*
 * Checks the custom seconds-per-photo value typed in the duration dialog. A value from 1 to 10
 * inclusive is stored on the preview activity and in App_Application, playback is refreshed, and
 * the dialog closes. Any other value only shows a toast and leaves the dialog open for another
 * try.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;

public class DurationConfirmClickListener implements View.OnClickListener {
    private final VideoPreviewSeekBarListener owner;
    private final Dialog dialog;

    public DurationConfirmClickListener(VideoPreviewSeekBarListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        float seconds;
        try {
            seconds = Float.parseFloat(owner.activity.durationEditText.getText().toString());
        } catch (NumberFormatException e) {
            // A blank field or a non-number reads as 0, which the check below refuses.
            seconds = 0;
        }
        // Both ends are inclusive, so 1 and 10 pass while 0.5 and 10.5 are refused. Unparseable
        // text reached this check as 0 and is refused too.
        if (seconds > 10 || seconds < 1) {
            Toast.makeText(owner.activity, "Duration must be less than or equals to 10 second " +
                    "and MoreApps than" + " or equals to 1 second!", Toast.LENGTH_SHORT).show();
        } else {
            Video_Preview_Activity activity = owner.activity;
            // The text is parsed again. Nothing has changed it since the check above, so this
            // parse yields the same accepted number.
            activity.secondsPerImage = Float.parseFloat(activity.durationEditText.getText().toString());
            App_Application.secondsPerImage = activity.secondsPerImage;
            float newDuration = App_Application.secondsPerImage;
            owner.activity.playbackController.update();
            // The seek bar follows only values below 6, and the cast drops the fraction. So 3
            // moves it to step 3, 2.5 moves it to step 2, and 7.5 leaves it where it was.
            if (owner.activity.secondsPerImage < 6)
                owner.activity.durationSeekBar.setProgress((int) owner.activity.secondsPerImage);
            dialog.dismiss();
        }
    }
}
