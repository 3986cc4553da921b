/*
 * Turns taps on a RecyclerView's children into onItemClick calls with the tapped view and its
 * adapter position. The gesture detector reports true only when a single tap completes. So
 * onInterceptTouchEvent claims an event only then, and downs, moves and scrolls reach the list as
 * usual.
 */
package app.sticker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickerTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener adapter;
    public GestureDetector gestureDetector;


    public StickerTouchListener(Context activity, OnItemClickListener listener) {
        adapter = listener;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // A click needs a child under the touch point, a listener, and a finished tap.
        if (!(childView == null || adapter == null || !gestureDetector.onTouchEvent(motionEvent))) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            // The position is -1 when there is no holder, and getAdapterPosition can also give -1
            // while the list is changing.
            adapter.onItemClick(childView, holder != null ? holder.getAdapterPosition() : -1);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}
