/*
 * An ImageView that always measures as a square, using its width for both sides.
 */
package com.garriza.campaign137;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that keeps its height equal to its width
 */
public class SquareGridItem extends ImageView {


    public SquareGridItem(Context context) {
        super(context);
    }

    public SquareGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is ignored, so an exact width of 200 px measures as 200 x 200.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
