/*
 * A small replacement for the range seek bar library, which isn't served by any registry here. Only what
 * the app calls; written from the app's callers.
 *
 * A bar between a minimum and a maximum value with two thumbs, dragged by touch, that choose a range
 * inside it in whole steps of 1. Each move of a thumb reports both chosen values to the listener.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private static final int NONE = 0, MIN_THUMB = 1, MAX_THUMB = 2;

    private int minValue = 0;
    private int maxValue = 100;
    private int selectedMin = minValue;
    private int selectedMax = maxValue;
    private int pressedThumb = NONE;

    private final float thumbRadius;
    private final float barHeight;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barHeight = 4 * density;
        barPaint.setColor(Color.LTGRAY);
        highlightPaint.setColor(Color.DKGRAY);
        thumbPaint.setColor(Color.DKGRAY);
    }

    /** Sets the lowest value of the bar; both thumbs go back to the ends of the bar. */
    public void setMinValue(int value) {
        minValue = value;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        resetThumbs();
    }

    /** Sets the highest value of the bar; both thumbs go back to the ends of the bar. */
    public void setMaxValue(int value) {
        maxValue = value;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        resetThumbs();
    }

    /** Colour of the bar between the two thumbs, and of the thumbs. */
    public void setBarHighlightColor(int color) {
        highlightPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    private void resetThumbs() {
        selectedMin = minValue;
        selectedMax = maxValue;
        invalidate();
    }

    // ---- geometry

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(int value) {
        if (maxValue == minValue) {
            return trackLeft();
        }
        return trackLeft() + (trackRight() - trackLeft()) * (value - minValue) / (float) (maxValue - minValue);
    }

    private int xToValue(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0 || maxValue == minValue) {
            return minValue;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        return minValue + Math.round(fraction * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) Math.ceil(8 * thumbRadius) + getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawRect(trackLeft(), cy - barHeight / 2, trackRight(), cy + barHeight / 2, barPaint);
        canvas.drawRect(minX, cy - barHeight / 2, maxX, cy + barHeight / 2, highlightPaint);
        canvas.drawCircle(minX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, thumbPaint);
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(x);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveThumb(x);
                pressedThumb = NONE;
                setPressed(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The thumb closer to x; when both sit on the same spot, the one that can move towards x. */
    private int nearestThumb(float x) {
        float toMin = Math.abs(x - valueToX(selectedMin));
        float toMax = Math.abs(x - valueToX(selectedMax));
        if (toMin < toMax) {
            return MIN_THUMB;
        }
        if (toMax < toMin) {
            return MAX_THUMB;
        }
        return x < valueToX(selectedMin) ? MIN_THUMB : MAX_THUMB;
    }

    private void moveThumb(float x) {
        if (pressedThumb == NONE) {
            return;
        }
        int value = xToValue(x);
        int newMin = selectedMin, newMax = selectedMax;
        if (pressedThumb == MIN_THUMB) {
            newMin = Math.min(value, selectedMax);
        } else {
            newMax = Math.max(value, selectedMin);
        }
        if (newMin == selectedMin && newMax == selectedMax) {
            return;
        }
        selectedMin = newMin;
        selectedMax = newMax;
        invalidate();
        if (listener != null) {
            listener.valueChanged(selectedMin, selectedMax);
        }
    }
}
