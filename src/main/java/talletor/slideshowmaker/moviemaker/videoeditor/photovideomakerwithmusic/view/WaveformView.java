package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import app.audio.SoundFile;

/**
 * The song editor's waveform: one bar per pixel from the level of the sound file's frames, the
 * whole song fitted to the view's width. The part between the start and end markers is drawn in
 * its own colour, and a line shows where playback is.
 */
public class WaveformView extends View {
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private double framesPerSecond;
    private double[] levels = new double[0];
    private double pixelsPerFrame;
    private int startPos, endPos, offset, playbackPos = -1;

    public WaveformView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        selectedPaint.setColor(Color.parseColor("#FF4081"));
        unselectedPaint.setColor(Color.parseColor("#9E9E9E"));
        playbackPaint.setColor(Color.WHITE);
    }

    /**
     * A frame's level is its global gain against the song's loud frames (the gain that 95 in 100
     * frames stay under, so a few stray peaks do not flatten the rest): each gain step is 1.5 dB
     * and the bars span 60 dB, so a frame 40 steps below has no bar.
     */
    public void setSoundFile(SoundFile soundFile) {
        framesPerSecond = soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
        int[] gains = soundFile.getFrameGains();
        int[] sorted = gains.clone();
        Arrays.sort(sorted);
        int loud = gains.length == 0 ? 0 : sorted[gains.length * 19 / 20];
        levels = new double[gains.length];
        for (int i = 0; i < gains.length; i++) {
            levels[i] = Math.min(1.0, Math.max(0.0, 1.0 + (gains[i] - loud) / 40.0));
        }
        pixelsPerFrame = getWidth() / (double) soundFile.getNumFrames();
        invalidate();
    }

    /** Screen density: the playback line is two density-independent pixels wide. */
    public void setDensity(float density) {
        playbackPaint.setStrokeWidth(2 * density);
    }

    public int getMaxPos() {
        return (int) (levels.length * pixelsPerFrame);
    }

    public int timeToPixels(double seconds) {
        return (int) (seconds * framesPerSecond * pixelsPerFrame + 0.5);
    }

    public int pixelsToMillis(int pixels) {
        return (int) (pixels / pixelsPerFrame / framesPerSecond * 1000.0 + 0.5);
    }

    /** The markers' positions and the scroll offset, all in pixels of the waveform. */
    public void setParameters(int startPos, int endPos, int offset, int playbackPos) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.offset = offset;
        this.playbackPos = playbackPos;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int middle = getHeight() / 2;
        for (int x = 0; x < getWidth() && x + offset < getMaxPos(); x++) {
            int pos = x + offset;
            float half = (float) (levels[(int) (pos / pixelsPerFrame)] * middle);
            canvas.drawRect(x, middle - half, x + 1, middle + half + 1,
                    pos >= startPos && pos < endPos ? selectedPaint : unselectedPaint);
        }
        if (playbackPos >= 0) {
            canvas.drawLine(playbackPos - offset, 0, playbackPos - offset, getHeight(),
                    playbackPaint);
        }
    }
}
