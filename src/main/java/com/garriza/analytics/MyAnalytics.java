package com.garriza.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Session, page and event logging. Everything is written to the local log only.
 */
public class MyAnalytics {

    private static final String TAG = "MyAnalytics";

    public static void onPageView() {
        Log.i(TAG, "page view");
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "start session " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "end session " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }
}
