/*
 * A ScrollView that adds only the inflation constructor and a Callbacks interface for the scroll
 * offset and for touch down, up or cancel.
 */
package com.garriza.campaign176;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView whose observers implement {@link Callbacks}.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }
}
