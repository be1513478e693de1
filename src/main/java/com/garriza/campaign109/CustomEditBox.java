/*
 * Turns a finger lift on one of the four compound drawables into a callback to the registered
 * DrawableClickListener. onTouchEvent tests the sides in the order right, left, top, bottom and
 * reports at most one side per tap. The hit sizes come from each drawable's bounds, so a side with
 * no drawable never counts as hit.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An answer box that reports taps on its compound drawables (e.g. the answer icon shown at the
 * right of a wrong answer) to a DrawableClickListener, with the side that was tapped.
 */
public class CustomEditBox extends AppCompatEditText {

    /**
     * Null until setDrawableClickListener is called; while it is null, every touch goes straight
     * to the base class.
     */
    private DrawableClickListener clickListener;

    public CustomEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Drawable[] drawables = getCompoundDrawables();
            // getCompoundDrawables orders left, top, right, bottom, so index 2 is the right
            // drawable. Its hit strip spans the full height: with width 500, right padding 20 and
            // a 48-wide drawable, any x from 432 up counts.
            if (isOn(drawables[2], x >= getWidth() - getPaddingRight() - boundsWidth(drawables[2]))) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                // Turning the lift into a cancel before super handles it keeps the base view from
                // treating it as the end of an ordinary tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else if (isOn(drawables[0], x <= getPaddingLeft() + boundsWidth(drawables[0]))) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else if (isOn(drawables[1], y <= getPaddingTop() + boundsHeight(drawables[1]))) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else if (isOn(drawables[3], y >= getHeight() - getPaddingBottom() - boundsHeight(drawables[3]))) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    private static boolean isOn(Drawable drawable, boolean inArea) {
        return drawable != null && inArea;
    }

    private static int boundsWidth(Drawable drawable) {
        if (drawable == null) return 0;
        Rect bounds = drawable.getBounds();
        return bounds.width();
    }

    private static int boundsHeight(Drawable drawable) {
        if (drawable == null) return 0;
        Rect bounds = drawable.getBounds();
        return bounds.height();
    }

    public interface DrawableClickListener {

        enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

        void onClick(DrawablePosition target);
    }
}
