/*
 * Puts a fixed gap of space pixels below and to the right of every item in a RecyclerView.
 */
package com.garriza.campaign175;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecorator extends RecyclerView.ItemDecoration {

    private int space;

    SpaceItemDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Gaps sit only after each item, so two neighbouring items end up one space apart rather
        // than two.
        outRect.bottom = space;
        outRect.right = space;
    }
}
