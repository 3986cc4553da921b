/*
 * Child 0 is the content and child 1 the panel. onMeasure sets slideRange, the distance the panel
 * can travel, and onLayout places the panel from slideOffset, so offset 0 sits at collapsedTop and
 * offset 1 sits slideRange higher. Touches that start on the drag view go to a ViewDragHelper
 * whose DragCallback moves only the panel, keeps slideOffset in step with its top and settles it
 * open or shut on release. When the helper goes idle, expanded is updated and the listener is told
 * the final state.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Two children: the content, and over it a panel that shows panelHeight pixels at the bottom when
 * collapsed and slides up to its full height when expanded. The panel is dragged (or tapped) by
 * its drag view.
 */
public class VerticalSlidingPanel extends ViewGroup {

    /**
     * onViewDragStateChanged calls collapsed, expanded or anchored each time a slide comes to
     * rest.
     */
    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    public Animation slideAnimation;
    /**
     * Pixels of the panel left showing when collapsed; onMeasure also takes them off the content's
     * height.
     */
    public int panelHeight;
    public View dragView;
    public boolean dragViewTouchEvents;
    public PanelSlideListener panelSlideListener;
    // 0 collapsed, 1 expanded.
    public float slideOffset = 0f;
    /**
     * Updated only when the helper goes idle, so during a slide it holds the last settled state.
     */
    public boolean expanded = false;
    /**
     * Panel height minus panelHeight, set in onMeasure: 800 - 100 gives 700.
     */
    public int slideRange;
    /**
     * Decided at ACTION_DOWN and kept for the rest of that gesture.
     */
    public boolean dragViewHit;
    public float downX, downY;
    public final ViewDragHelper dragHelper;

    public VerticalSlidingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setDragView(View view) {
        dragView = view;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        panelSlideListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapsePanel() {
        slideTo(0f);
    }

    /**
     * Target top is collapsedTop minus slideRange times offset; when the helper reports that
     * motion is needed, computeScroll carries the animation on frame by frame.
     */
    public void slideTo(float offset) {
        View panel = getChildAt(1);
        if (panel != null && dragHelper.smoothSlideViewTo(panel, panel.getLeft(),
                collapsedTop() - (int) (slideRange * offset))) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * For a measured height of 1000, no bottom padding and panelHeight 100, this is 900.
     */
    public int collapsedTop() {
        return getMeasuredHeight() - getPaddingBottom() - panelHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content gets exactly the space above the collapsed panel; the panel may take the
            // full inner height, exactly only when MATCH_PARENT.
            int childHeight = i == 0 ? innerHeight - panelHeight : innerHeight;
            int heightMode = i == 0 || child.getLayoutParams().height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), heightMode));
        }
        View panel = getChildAt(1);
        // Clamped at 0 so a panel shorter than panelHeight cannot slide.
        slideRange = panel == null ? 0 : Math.max(0, panel.getMeasuredHeight() - panelHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With collapsedTop 900, slideRange 700 and slideOffset 0.5, the panel top is 550;
            // reusing slideOffset keeps the position across relayouts.
            int top = i == 0 ? getPaddingTop() : collapsedTop() - (int) (slideRange * slideOffset);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
    }

    /**
     * Compares in screen coordinates because the drag view can sit deep inside the panel; x and y
     * are relative to this view.
     */
    public boolean isDragViewUnder(float x, float y) {
        View view = dragView != null ? dragView : getChildAt(1);
        if (view == null) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] panelLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(panelLocation);
        float screenX = panelLocation[0] + x;
        float screenY = panelLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragViewHit = isDragViewUnder(downX, downY);
        }
        // A touch that starts off the drag view cancels any drag and leaves the event to the
        // children.
        if (!dragViewHit) {
            dragHelper.cancel();
            return false;
        }
        // Without drag view touch events the drag view's children never see the touch.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        return intercept || !dragViewTouchEvents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragViewHit = isDragViewUnder(downX, downY);
        }
        if (!dragViewHit) {
            return false;
        }
        dragHelper.processTouchEvent(ev);
        // Down-to-up distance is compared squared against the touch slop, so no square root is
        // needed.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            int slop = dragHelper.getTouchSlop();
            // A tap on the drag view toggles the panel.
            if (dx * dx + dy * dy < slop * slop) {
                // Opens a collapsed or anchored panel and shuts an expanded one.
                slideTo(expanded ? 0f : 1f);
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle one step; posting again until it ends keeps the animation
        // from stopping after one frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel is captured, and only for a gesture begun on the drag view.
            return child == getChildAt(1) && dragViewHit;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return slideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the fully open position and collapsedTop.
            return Math.min(Math.max(top, collapsedTop() - slideRange), collapsedTop());
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left pins the panel horizontally.
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A top of 550 gives (900 - 550) / 700 = 0.5; a zero range gives 0 to avoid dividing
            // by zero.
            slideOffset = slideRange == 0 ? 0f : (float) (collapsedTop() - top) / slideRange;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling opens the panel and any downward one shuts it; only with no vertical
            // velocity does the halfway point decide.
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(),
                    expand ? collapsedTop() - slideRange : collapsedTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            // Expanded requires offset 1; a stop between 0 and 1, as slideTo with a middle offset
            // can leave it, is reported as anchored.
            expanded = slideOffset >= 1f;
            View panel = getChildAt(1);
            if (panelSlideListener == null) {
                return;
            }
            if (expanded) {
                panelSlideListener.onPanelExpanded(panel);
            } else if (slideOffset <= 0f) {
                panelSlideListener.onPanelCollapsed(panel);
            } else {
                panelSlideListener.onPanelAnchored(panel);
            }
        }
    }
}
