/*
 * Handles the seconds-per-photo seek bar on the preview screen, and only drags by the user count.
 * A value below the bar's maximum is stored on the activity and in App_Application, and playback
 * is updated. Reaching the maximum opens duration_dialog instead, whose minus, plus and OK buttons
 * all get this listener to reach the activity.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.view.Window;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class VideoPreviewSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Public so the dialog's button listeners can reach the activity and its durationEditText
     * through this object.
     */
    public final Video_Preview_Activity activity;

    public VideoPreviewSeekBarListener(Video_Preview_Activity activity) {
        this.activity = activity;
    }

    /**
     * A drag to 1 to 5 sets that many seconds per photo; the last step (6) opens the dialog for a
     * custom value.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // The maximum step stores nothing by itself. secondsPerImage keeps its old value until the
        // dialog's OK accepts a new one.
        if (value >= seekBar.getMax()) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.duration_dialog);
            // The field is set on the activity before the button listeners exist, because they
            // read it each time they are clicked.
            activity.durationEditText = dialog.findViewById(R.id.etDuration);
            // The field is prefilled with the current value as a float string, so 3 seconds shows
            // as "3.0".
            activity.durationEditText.setText(String.valueOf(activity.secondsPerImage));
            dialog.findViewById(R.id.tvDurationMinus).setOnClickListener(new DecreaseDurationClickListener(this));
            dialog.findViewById(R.id.tvDurationPlus).setOnClickListener(new IncreaseDurationClickListener(this));
            dialog.findViewById(R.id.tvDurationOk).setOnClickListener(new DurationConfirmClickListener(this, dialog));
            dialog.show();
        } else {
            activity.secondsPerImage = value;
            App_Application.secondsPerImage = activity.secondsPerImage;
            activity.playbackController.update();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
