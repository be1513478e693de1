/*
 * Draws a text label over the floating action button and handles its own touches through an
 * OnTouchListener. ACTION_DOWN records the raw screen point and the offset between the view's
 * position and the finger. Once ACTION_MOVE gets beyond the touch slop on either axis, the view is
 * moved with setX/setY and kept inside its parent's bounds. ACTION_UP without a drag calls
 * performClick. The label starts at 12sp and shrinks to fit 80% of the button's width.
 */
package com.garriza.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Floating action button that shows a short text label and that the user can drag anywhere
 * inside its parent. A touch that does not move counts as a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12sp converted to pixels once, using the display metrics.
     */
    private final float maxTextSize;
    /**
     * The system distance a finger may drift before a touch counts as a drag.
     */
    private final int touchSlop;
    private String text;
    /**
     * Raw screen coordinates are used because the view moves during the drag, and coordinates
     * relative to the view would shift with it.
     */
    private float downRawX, downRawY;
    /**
     * The view position minus the finger position; adding it to later raw coordinates keeps the
     * same grab point under the finger.
     */
    private float offsetX, offsetY;
    /**
     * Once set, it stays true for the rest of the gesture and decides at ACTION_UP whether the
     * touch was a click.
     */
    private boolean dragging;

    public MovableFloatingActionButton(Context context) {
        this(context, null);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Because this listener consumes the events, the button's own touch handling does not run,
        // and a click comes only from performClick.
        setOnTouchListener(this);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null || text.length() == 0) {
            return;
        }
        // Shrink the label until it fits inside the button with a small margin.
        float available = getWidth() * 0.8f;
        // The size is reset on every draw because a previous draw may have shrunk it.
        textPaint.setTextSize(maxTextSize);
        float width = textPaint.measureText(text);
        if (width > available && width > 0) {
            // Text width scales linearly with size: a 140 px button allows 112 px, so a label
            // measuring 160 px is drawn at 12sp*112/160, which is 0.7 of the maximum.
            textPaint.setTextSize(maxTextSize * available / width);
        }
        // Ascent is negative and descent is positive, so subtracting their average centres the
        // glyphs vertically on the button.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = view.getX() - downRawX;
                offsetY = view.getY() - downRawY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drift under the slop on both axes still counts as a tap; once dragging has
                // started, the slop is no longer checked.
                if (!dragging && Math.abs(event.getRawX() - downRawX) < touchSlop
                        && Math.abs(event.getRawY() - downRawY) < touchSlop) {
                    return true;
                }
                dragging = true;
                float newX = event.getRawX() + offsetX;
                float newY = event.getRawY() + offsetY;
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // Clamps the position inside the parent: a 1080 px wide parent with a 140 px
                    // button allows x from 0 to 940, and a parent smaller than the button yields
                    // 0.
                    newX = Math.max(0, Math.min(newX, parent.getWidth() - view.getWidth()));
                    newY = Math.max(0, Math.min(newY, parent.getHeight() - view.getHeight()));
                }
                view.setX(newX);
                view.setY(newY);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // performClick runs the click listener and sends the accessibility click
                    // event.
                    view.performClick();
                }
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
        }
    }
}
