/*
 * Span lookup for a grid: the item at position 0 fills a whole row of spanCount columns, and every
 * other item takes one column.
 */
package com.garriza.campaign118;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridLayoutManager extends GridLayoutManager.SpanSizeLookup {
    int spanCount;

    public CustomGridLayoutManager(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {

        if (position == 0) {
            return spanCount;
        }
        return 1;
    }
}
