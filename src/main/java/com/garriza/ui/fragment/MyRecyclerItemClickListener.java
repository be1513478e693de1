/*
 * Reports item taps and long presses without a listener on each item. Every touch RecyclerView
 * passes through onInterceptTouchEvent is also given to a GestureDetector, and when that reports a
 * finished single tap the child under the touch gets onClick. Long presses reach onLongClick from
 * the detector's own callback. Touches are never taken over, so scrolling and the children's own
 * handling carry on as normal.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on RecyclerView items into onClick / onLongClick calls with the
 * item's adapter position.
 */
public class MyRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface MyClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final MyClickListener clickListener;
    private final GestureDetector gestureDetector;

    public MyRecyclerItemClickListener(Context context, final RecyclerView recyclerView, final MyClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event that ends a tap, which is
                // the event onInterceptTouchEvent waits for before calling onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while an
                    // item is being removed, and listeners receive that value unchanged.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so the RecyclerView and its children still handle every touch themselves.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
