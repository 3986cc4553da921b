/*
 * A Runnable built with a percent value that maps it onto the first quarter of the preview's
 * progress display. It writes the result to the circular loader, the text label and the download
 * view.
 */
package app.ui.callbacks;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity.PreviewProgressHolder;

/**
 * Updates the percentage for the PreviewProgressHolder.
 */
public class ProgressUpdateRunnable implements Runnable {

    private final PreviewProgressHolder owner;
    private final float percent;

    public ProgressUpdateRunnable(PreviewProgressHolder owner,
                                  float percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        // Scales 0–100 into 0–25. For example, percent 60 gives 60*25/100 = 15, and the int cast
        // truncates any fraction.
        int value = (int) ((percent * 25) / 100);
        owner.activity.circularLoader.setProgress((float) value);
        owner.activity.progressText.setText(String.format("Preparing Video %02d%%", value));
        // downloadView takes a fraction, so 15 becomes 0.15.
        owner.activity.downloadView.setProgressInternal((float) value / 100);
    }
}
