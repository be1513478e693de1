package com.garriza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * TextView that shrinks its text size, down to a minimum, until the text fits its bounds and line
 * limit. The size set in the layout is the largest size used.
 */
public class AutoResizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    public AutoResizeTextView(Context context) {
        super(context);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int max = Math.round(getTextSize());
        int min = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        if (min >= max) {
            min = max - 1;
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, Math.max(min, 1), max, 1,
                TypedValue.COMPLEX_UNIT_PX);
    }
}
