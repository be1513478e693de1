/*
 * Draws one dim dot per adapter page, centred horizontally inside the padding, and one solid dot
 * whose x is interpolated between pages from the pager's scroll callbacks. setViewPager moves the
 * listener from any previous pager to the new one and jumps to the initial page. The page count is
 * read from the adapter on each measure and draw, so with no pager or no adapter the count is 0
 * and nothing is drawn.
 */
package com.garriza.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page; the filled dot follows the current page as the
 * pager scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius and the space between dots are 4dp and 6dp, converted to pixels with the
     * display density.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    /**
     * The page index and the scroll fraction; their sum is the solid dot's position counted in dot
     * steps.
     */
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 6 * density;
        pagePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        currentPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        if (viewPager != null) {
            // Unregisters from the old pager so that it no longer moves this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(initialPosition);
        // The stored state starts at the initial page with no scroll offset.
        currentPage = initialPosition;
        pageOffset = 0;
        // The width depends on the new pager's page count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // With 4 pages at density 2, the radius is 8 and the gap is 12, so the width is
        // 4*16+3*12+1 = 101 plus padding; the +1 makes up for the int truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The distance between dot centres: 16+12 = 28 in the example above.
        float step = 2 * radius + gap;
        float contentWidth = count * 2 * radius + (count - 1) * gap;
        // left is the centre of the first dot: the left padding, plus half of the unused width,
        // plus one radius.
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        // With currentPage 1 and pageOffset 0.5, the solid dot sits 1.5 steps from the first dot,
        // halfway between dots 1 and 2.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, currentPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the scroll, and positionOffset runs from 0 toward 1
        // as the next page slides in.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Jumps the dot only when no scroll is in progress; during a scroll, onPageScrolled keeps
        // updating it.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
