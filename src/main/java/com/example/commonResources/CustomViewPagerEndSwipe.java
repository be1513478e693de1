/*
 * A ViewPager that reports through OnSwipeOutListener when the user drags past the first or last
 * page, while still passing every touch on to normal paging.
 */
package com.example.commonResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPagerEndSwipe extends ViewPager {


    float mStartDragX;
    float mStartDragY;
    OnSwipeOutListener mListener;

    public CustomViewPagerEndSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for every later move event of the same gesture.
                mStartDragX = x;
                mStartDragY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right on page 0, or moving left and not upward on the last page,
                // calls the listener on every such move event, so one drag can call it many times.
                // A listener must be set before touches arrive.
                if (mStartDragX < x && this.getCurrentItem() == 0) {
                    mListener.onSwipeOutAtStart();
                } else if (mStartDragX > x && mStartDragY <= y && this.getCurrentItem() == getAdapter().getCount() - 1) {
                    mListener.onSwipeOutAtEnd();
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public interface OnSwipeOutListener {
        public void onSwipeOutAtStart();
        public void onSwipeOutAtEnd();
    }
}
