package com.garriza.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Container view of the "overlay buttons" campaign (type 23), added centred on the dimmed
 * campaign overlay.
 */
public class OverlayButtons extends LinearLayout {

    public OverlayButtons(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
