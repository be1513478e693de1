package com.garriza.campaign109;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helper for the answer boxes.
 */
public class ViewManager {

    /**
     * Hides the soft keyboard from the window the given view is attached to.
     */
    public static void hideKeyBoard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
