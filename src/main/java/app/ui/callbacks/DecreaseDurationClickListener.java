package app.ui.callbacks;

import android.view.View;

/**
 * Lowers the number in nameEditText by one, so 3.0 becomes 2.0. No lower bound is applied here.
 */
public class DecreaseDurationClickListener implements View.OnClickListener {
    private final VideoPreviewSeekBarListener listener;

    public DecreaseDurationClickListener(VideoPreviewSeekBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Throws NumberFormatException if the field does not hold a float.
        listener.activity.touchX = Float.parseFloat(listener.activity.nameEditText.getText().toString());
        listener.activity.touchX = listener.activity.touchX - 1;
        listener.activity.nameEditText.setText(String.valueOf(listener.activity.touchX));
    }
}
