/*
 * Tab row for a ViewPager. setViewPager registers the strip as the pager's page listener and
 * builds one TextView per adapter page. The page callbacks update currentPosition and
 * currentOffset; scrollToTab uses them to keep the current tab centered, and onDraw uses them to
 * slide the indicator between two tabs. The typeface and indicator color can be changed after the
 * tabs are built.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Horizontal, scrollable row of tabs showing the page titles of a ViewPager's adapter. A line
 * under the current tab follows the pager as it scrolls, and tapping a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The only child of this scroll view. It holds the tabs in adapter order, so a child's index
     * equals its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * The page the indicator starts from, and the fraction from 0 to 1 of the way it has moved
     * toward the next tab.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView skips onDraw by default, and the indicator is drawn in onDraw.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels; for example, a density of 2.0 gives a 6 px
        // indicator and 16 px of padding.
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (8 * density);
        indicatorPaint.setColor(Color.BLACK);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // The previous pager is unregistered so its scrolling no longer moves this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        // Tabs are built only here, so a later change in the adapter's page count shows only after
        // setViewPager is called again.
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // WRAP_CONTENT with weight 1 lets the tabs share leftover width when setFillViewport
            // stretches the container to the strip's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Tab positions are known only after layout, so the first scroll is posted; scrolling now
        // would see zero sizes.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(currentPosition, 0);
            }
        });
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTypeface(typeface, style);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centers the tab, moved by the scroll fraction. For example, a tab at left 300 with width
        // 100, a strip 400 wide and offset 0.5 give 350 - 150 = 200.
        int x = (int) (tab.getLeft() + offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0f && next != null) {
            // Both edges move toward the next tab's edges; at offset 0.25 each edge has covered a
            // quarter of that distance.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        scrollToTab(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Applied only when no scroll is in progress, so it does not override the offset that
        // onPageScrolled is tracking.
        if (currentOffset == 0f) {
            currentPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling stops, the indicator snaps to the pager's current page with no
            // offset, so no part of a move is left showing.
            currentPosition = viewPager.getCurrentItem();
            currentOffset = 0f;
            invalidate();
        }
    }
}
