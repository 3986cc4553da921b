/*
 * Finishes the song edit activity when any button of the dialog it is attached to is pressed,
 * whatever button id arrives.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;

public class FinishActivityDialogListener implements DialogInterface.OnClickListener {
    private final All_Song_Edit_Activity activity;

    public FinishActivityDialogListener(All_Song_Edit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.finish();
    }
}
