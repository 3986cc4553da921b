/*
 * A focusable marker image that moves one end of a selected range held by All_Song_Edit_Activity.
 * Every key and touch handler casts the listener to that activity and writes its startPos, endPos
 * and drag fields directly, then calls updateDisplay and reports finished moves through
 * onStartMarkerMoved or onEndMarkerMoved. Which end moves is decided by comparing this view with
 * the activity's startMarker and endMarker. Moving the start shifts the end by the same amount
 * unless a bound stops it, and moving the end never leaves it below the start.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.All_Song_Edit_Activity;

public class MarkerView extends ImageView {
    /**
     * Must be an All_Song_Edit_Activity: the interface declares no methods and each handler casts
     * to that class, so any other implementation fails at the cast. While it is null, key events
     * fall through to ImageView.
     */
    public MarkerListener listener;
    /**
     * Counts onKeyDown calls since the last onKeyUp; it sizes the arrow-key step and is reset to 0
     * on release.
     */
    public int keyRepeatCount;

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.listener = null;
        this.keyRepeatCount = 0;
        // Focusable so arrow keys reach this view and so the requestFocus call on touch can
        // succeed.
        setFocusable(true);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        MarkerListener markerListener;
        // The activity is told only when focus is gained, and before the base class updates its
        // own focus state.
        if (gainFocus && (markerListener = this.listener) != null) {
            All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
            waveformEditorActivity.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Step grows with the number of repeated key presses
        int step = (int) Math.sqrt(++this.keyRepeatCount / 2 + 1);
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            // DPAD left
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
                // Marks a key-driven move as in progress; onKeyUp clears it.
                waveformEditorActivity.keyDown = true;
                if (this == waveformEditorActivity.startMarker) {
                    int oldStart = waveformEditorActivity.startPos;
                    waveformEditorActivity.startPos = waveformEditorActivity.clampPosition(oldStart - step);
                    // The end moves by the distance the start really moved after clamping: start
                    // 10, end 40, step 2 gives start 8 and end 38; if clamping held the start at
                    // 10, the end only goes through its own clamp.
                    waveformEditorActivity.endPos = waveformEditorActivity.clampPosition(waveformEditorActivity.endPos - (oldStart - waveformEditorActivity.startPos));
                    waveformEditorActivity.onStartMarkerMoved();
                }
                if (this == waveformEditorActivity.endMarker) {
                    int end = waveformEditorActivity.endPos;
                    int start = waveformEditorActivity.startPos;
                    // When both markers sit at the same position, moving the end left takes the
                    // start with it; otherwise the end stops at the start, so the end never falls
                    // before the start.
                    if (end == start) {
                        int moved = waveformEditorActivity.clampPosition(start - step);
                        waveformEditorActivity.startPos = moved;
                        waveformEditorActivity.endPos = moved;
                    } else {
                        // Example: start 10, end 11, step 3, if clampPosition leaves 8 as is,
                        // gives max(10, 8) = 10, so the end stops on the start.
                        waveformEditorActivity.endPos = Math.max(start, waveformEditorActivity.clampPosition(end - step));
                    }
                    waveformEditorActivity.onEndMarkerMoved();
                }
                waveformEditorActivity.updateDisplay();
                return true;
            // DPAD right
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
                waveformEditorActivity.keyDown = true;
                if (this == waveformEditorActivity.startMarker) {
                    int oldStart = waveformEditorActivity.startPos;
                    int newStart = oldStart + step;
                    waveformEditorActivity.startPos = newStart;
                    int maxPos = waveformEditorActivity.maxPos;
                    if (newStart > maxPos) {
                        waveformEditorActivity.startPos = maxPos;
                    }
                    // Right moves cap at maxPos directly rather than calling clampPosition: with
                    // maxPos 100, start 99, end 100 and step 2, the start becomes 100, having
                    // moved 1, and the end becomes 101, capped to 100.
                    int newEnd = waveformEditorActivity.endPos + (waveformEditorActivity.startPos - oldStart);
                    waveformEditorActivity.endPos = newEnd;
                    if (newEnd > maxPos) {
                        waveformEditorActivity.endPos = maxPos;
                    }
                    waveformEditorActivity.onStartMarkerMoved();
                }
                if (this == waveformEditorActivity.endMarker) {
                    int newEnd = waveformEditorActivity.endPos + step;
                    waveformEditorActivity.endPos = newEnd;
                    int maxPos = waveformEditorActivity.maxPos;
                    if (newEnd > maxPos) {
                        waveformEditorActivity.endPos = maxPos;
                    }
                    waveformEditorActivity.onEndMarkerMoved();
                }
                waveformEditorActivity.updateDisplay();
                return true;
            // DPAD center
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Center is consumed without changing anything, so the base class never sees it.
                return true;
            }
        }
        // Reached for any other key, or for every key while no listener is set.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Releasing any key ends the speed-up, so the next press starts again at step 1.
        this.keyRepeatCount = 0;
        MarkerListener markerListener = this.listener;
        if (markerListener != null) {
            All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
            waveformEditorActivity.keyDown = false;
            waveformEditorActivity.updateDisplay();
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only DOWN, MOVE and UP are handled; other actions such as CANCEL are still consumed by
        // the final return true.
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    MarkerListener markerListener = this.listener;
                    float rawX = motionEvent.getRawX();
                    All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
                    // The offset is measured from the finger's screen X saved at ACTION_DOWN and
                    // added to the positions saved then, not summed per event, so rounding does
                    // not drift over a long drag.
                    float dx = rawX - waveformEditorActivity.touchStartX;
                    if (this == waveformEditorActivity.startMarker) {
                        // Dragging the start carries the end by the same offset, but each is
                        // clamped on its own, so the range can shorten at a bound.
                        waveformEditorActivity.startPos = waveformEditorActivity.clampPosition((int) (waveformEditorActivity.touchStartPos + dx));
                        waveformEditorActivity.endPos = waveformEditorActivity.clampPosition((int) (waveformEditorActivity.touchEndPos + dx));
                    } else {
                        waveformEditorActivity.endPos = waveformEditorActivity.clampPosition((int) (waveformEditorActivity.touchEndPos + dx));
                        int end = waveformEditorActivity.endPos;
                        int start = waveformEditorActivity.startPos;
                        if (end < start) {
                            waveformEditorActivity.endPos = start;
                        }
                    }
                    waveformEditorActivity.updateDisplay();
                }
            } else {
                All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) this.listener;
                // Lifting the finger ends the drag and reports the final position once, rather
                // than on every MOVE.
                waveformEditorActivity.touchDragging = false;
                if (this == waveformEditorActivity.startMarker) {
                    waveformEditorActivity.onStartMarkerMoved();
                } else {
                    waveformEditorActivity.onEndMarkerMoved();
                }
            }
        } else {
            // If the view was not yet focused, gaining focus here makes onFocusChanged tell the
            // activity which marker is active before the drag starts, and arrow keys then move
            // this marker.
            requestFocus();
            MarkerListener markerListener = this.listener;
            float rawX = motionEvent.getRawX();
            All_Song_Edit_Activity waveformEditorActivity = (All_Song_Edit_Activity) markerListener;
            waveformEditorActivity.touchDragging = true;
            // Saves the drag origin; each ACTION_MOVE computes new positions from these three
            // values.
            waveformEditorActivity.touchStartX = rawX;
            waveformEditorActivity.touchStartPos = waveformEditorActivity.startPos;
            waveformEditorActivity.touchEndPos = waveformEditorActivity.endPos;
        }
        // Consuming ACTION_DOWN is what makes the view receive the following MOVE and UP events.
        return true;
    }

    public void setListener(MarkerListener markerListener) {
        this.listener = markerListener;
    }

    public interface MarkerListener {
    }
}
