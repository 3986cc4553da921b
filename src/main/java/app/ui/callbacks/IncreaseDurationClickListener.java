package app.ui.callbacks;

import android.view.View;

/**
 * Raises the number in durationEditText by one, so 3.0 becomes 4.0. No upper bound is applied here.
 */
public class IncreaseDurationClickListener implements View.OnClickListener {

    private final VideoPreviewSeekBarListener listener;

    public IncreaseDurationClickListener(VideoPreviewSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Throws NumberFormatException if the field does not hold a float.
        listener.activity.durationSeconds = Float.parseFloat(listener.activity.durationEditText.getText().toString());
        listener.activity.durationSeconds = listener.activity.durationSeconds + 1;
        listener.activity.durationEditText.setText(String.valueOf(listener.activity.durationSeconds));
    }
}
