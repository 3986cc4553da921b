/*
 * Blurs the shared edit bitmap by the seek bar's value once the user lets go of the thumb, and
 * shows the result in the activity's edit image. Progress changes and touch start do nothing, so
 * only the final thumb position starts any work. Each release builds a fresh RenderScript context,
 * runs the intrinsic blur from the source into a new ARGB_8888 bitmap, then destroys the context.
 */
package app.filter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.ui.NetworkUtils;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.EditImageActivity;

public class BlurSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EditImageActivity activity;

    public BlurSeekListener(EditImageActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @SuppressLint("NewApi")
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is used directly as the blur radius in pixels; for example, progress 40 is cut
        // to 25 below and progress 0 becomes 0.1.
        float radius = seekBar.getProgress();
        ImageView imageView = activity.editImage;
        Bitmap source = NetworkUtils.editBitmap;
        // the blur script only accepts radii in (0, 25]
        if (radius <= 0.0F) {
            radius = 0.1F;
        } else if (radius > 25.0F) {
            radius = 25.0F;
        }
        // A new output bitmap is made on every release, and the blur always reads from
        // NetworkUtils.editBitmap rather than from the image on screen.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(activity);
        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setInput(input);
        blur.setRadius(radius);
        blur.forEach(outputAllocation);
        // The result lives in the allocation until it is copied back into the bitmap, which has to
        // happen before the context is destroyed on the next line.
        outputAllocation.copyTo(output);
        renderScript.destroy();
        imageView.setImageBitmap(output);
    }

}
