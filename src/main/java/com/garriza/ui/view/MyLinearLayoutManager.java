/*
 * Passes the context to LinearLayoutManager's single-argument constructor, which gives a vertical,
 * non-reversed layout, and adds nothing of its own.
 */
package com.garriza.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the campaign list.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
