/*
 * Watches touches on a RecyclerView without consuming them and reports the row under the finger. A
 * GestureDetector recognises single taps, which onInterceptTouchEvent reports, and long presses,
 * which the detector's own callback reports. In both cases the row is found from the event
 * position and is passed along with its adapter position.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a RecyclerView into onClick / onLongClick calls with
 * the row's view and adapter position.
 */
public class MyRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final MyClickListener clickListener;
    private final GestureDetector gestureDetector;

    public MyRecyclerItemClickListener(Context context, final RecyclerView recyclerView, MyClickListener listener) {
        this.clickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the up event as a tap, which onInterceptTouchEvent then
                // turns into onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // The adapter position can be RecyclerView.NO_POSITION (-1) while the adapter
                    // is being updated.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector sees only events over a row when there is a listener, because it is
        // evaluated last in this condition.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Always returns false, so scrolling and the rows' own click handling keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface MyClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
