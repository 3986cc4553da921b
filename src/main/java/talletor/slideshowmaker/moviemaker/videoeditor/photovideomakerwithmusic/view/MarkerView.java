package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;

/**
 * Marker for one end of the selection on the song-edit waveform. Its listener must be an
 * All_Song_Edit_Activity, because every handler casts to it without a check.
 */
public class MarkerView extends ImageView {
    public MarkerListener listener;
    public int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.listener = null;
        this.keyRepeatCount = 0;
        // The view must be focusable so that D-pad key events reach it.
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
            waveformEditorActivity.getClass();
        }
    }

    @Override
    public void onFocusChanged(boolean z, int i, Rect rect) {
        MarkerListener markerListener;
        // Only gaining focus is reported to the activity. Losing focus goes straight to super.
        if (z && (markerListener = this.listener) != null) {
            All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
            waveformEditorActivity.onMarkerFocus(this);
        }
        super.onFocusChanged(z, i, rect);
    }

    /**
     * Arrow keys nudge this marker by sqrt(count / 2 + 1), using integer division. Press 1 gives
     * 1, press 6 gives sqrt(4) = 2, and press 16 gives sqrt(9) = 3. The count resets on key up.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Step grows with the number of repeated key presses
        int sqrt = (int) Math.sqrt(++this.keyRepeatCount / 2 + 1);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            // DPAD left
            if (i == 21) {
                All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
                waveformEditorActivity.keyDown = true;
                if (this == waveformEditorActivity.startMarker) {
                    // The end moves by the distance the start actually moved after clamping, so
                    // the selection keeps its length until a bound stops it.
                    int i2 = waveformEditorActivity.startPos;
                    waveformEditorActivity.startPos = waveformEditorActivity.clampPosition(i2 - sqrt);
                    waveformEditorActivity.endPos = waveformEditorActivity.clampPosition(waveformEditorActivity.endPos - (i2 - waveformEditorActivity.startPos));
                    waveformEditorActivity.onStartMarkerMoved();
                }
                if (this == waveformEditorActivity.endMarker) {
                    int i3 = waveformEditorActivity.endPos;
                    int i4 = waveformEditorActivity.startPos;
                    // When both markers sit at the same position, moving the end left takes the
                    // start with it; otherwise the end stops at the start, so the end never falls
                    // before the start.
                    if (i3 == i4) {
                        int F = waveformEditorActivity.clampPosition(i4 - sqrt);
                        waveformEditorActivity.startPos = F;
                        waveformEditorActivity.endPos = F;
                    } else {
                        waveformEditorActivity.endPos = Math.max(i4, waveformEditorActivity.clampPosition(i3 - sqrt));
                    }
                    waveformEditorActivity.onEndMarkerMoved();
                }
                // The display is refreshed once, after both marker checks have run.
                waveformEditorActivity.updateDisplay();
                return true;
            // DPAD right
            } else if (i == 22) {
                All_Song_Edit_Activity waveformEditorActivity2 = (All_Song_Edit_Activity) markerListener;
                waveformEditorActivity2.keyDown = true;
                // Moving right is capped only at maxPos here. The end is shifted by the start's
                // capped move and then capped again, so the selection shrinks at the right edge.
                if (this == waveformEditorActivity2.startMarker) {
                    int i4 = waveformEditorActivity2.startPos;
                    int i5 = i4 + sqrt;
                    waveformEditorActivity2.startPos = i5;
                    int i6 = waveformEditorActivity2.maxPos;
                    if (i5 > i6) {
                        waveformEditorActivity2.startPos = i6;
                    }
                    int i7 = waveformEditorActivity2.endPos + (waveformEditorActivity2.startPos - i4);
                    waveformEditorActivity2.endPos = i7;
                    if (i7 > i6) {
                        waveformEditorActivity2.endPos = i6;
                    }
                    waveformEditorActivity2.onStartMarkerMoved();
                }
                if (this == waveformEditorActivity2.endMarker) {
                    int i8 = waveformEditorActivity2.endPos + sqrt;
                    waveformEditorActivity2.endPos = i8;
                    int i9 = waveformEditorActivity2.maxPos;
                    if (i8 > i9) {
                        waveformEditorActivity2.endPos = i9;
                    }
                    waveformEditorActivity2.onEndMarkerMoved();
                }
                waveformEditorActivity2.updateDisplay();
                return true;
            // DPAD center
            } else if (i == 23) {
                ((All_Song_Edit_Activity) markerListener).getClass();
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Releasing a key resets the step, so the next press moves by 1 again.
        this.keyRepeatCount = 0;
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
            waveformEditorActivity.keyDown = false;
            waveformEditorActivity.updateDisplay();
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    MarkerListener markerListener = this.listener;
                    float rawX = motionEvent.getRawX();
                    All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
                    // The offset uses raw screen X from touch-down, so it does not change as this
                    // marker itself moves during the drag.
                    float f = rawX - waveformEditorActivity.touchStartX;
                    if (this == waveformEditorActivity.startMarker) {
                        // Dragging the start marker shifts both positions by the same offset from
                        // their touch-down values. Clamping can then change the selection length.
                        waveformEditorActivity.startPos = waveformEditorActivity.clampPosition((int) (waveformEditorActivity.touchStartPos + f));
                        waveformEditorActivity.endPos = waveformEditorActivity.clampPosition((int) (waveformEditorActivity.touchEndPos + f));
                    } else {
                        waveformEditorActivity.endPos = waveformEditorActivity.clampPosition((int) (waveformEditorActivity.touchEndPos + f));
                        int i = waveformEditorActivity.endPos;
                        int i2 = waveformEditorActivity.startPos;
                        // A dragged end marker stops at the start position.
                        if (i < i2) {
                            waveformEditorActivity.endPos = i2;
                        }
                    }
                    waveformEditorActivity.updateDisplay();
                }
            } else {
                // The moved callback fires once per gesture, on release, not on every move.
                All_Song_Edit_Activity waveformEditorActivity2 = (All_Song_Edit_Activity) this.listener;
                waveformEditorActivity2.touchDragging = false;
                if (this == waveformEditorActivity2.startMarker) {
                    waveformEditorActivity2.onStartMarkerMoved();
                } else {
                    waveformEditorActivity2.onEndMarkerMoved();
                }
            }
        } else {
            // Positions are snapshotted at touch-down, so each move is computed from the start of
            // the gesture rather than accumulated.
            requestFocus();
            MarkerListener markerListener2 = this.listener;
            float rawX2 = motionEvent.getRawX();
            All_Song_Edit_Activity waveformEditorActivity3 = (All_Song_Edit_Activity) markerListener2;
            waveformEditorActivity3.touchDragging = true;
            waveformEditorActivity3.touchStartX = rawX2;
            waveformEditorActivity3.touchStartPos = (float) waveformEditorActivity3.startPos;
            waveformEditorActivity3.touchEndPos = (float) waveformEditorActivity3.endPos;
        }
        // Every event is consumed, so the move and up events keep coming to this view.
        return true;
    }

    public void setListener(MarkerListener markerListener) {
        this.listener = markerListener;
    }

    /**
     * Empty marker type. Implementers are cast to All_Song_Edit_Activity.
     */
    public interface MarkerListener {
    }
}
