package com.example.commonResources;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows a short piece of HTML (a question or option text with markup) on a
 * transparent background.
 */
public class MathView extends WebView {

    public MathView(Context context) {
        super(context);
        init();
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setText(String html) {
        loadDataWithBaseURL(null, "<html><body>" + (html == null ? "" : html) + "</body></html>",
                "text/html", "utf-8", null);
    }
}
