/*
 * Routes app logging to android.util.Log at error and info level. The Throwable overload logs the
 * throwable's toString as the message, together with its stack trace.
 */
package com.garriza.android;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used across the app.
 */
public class FileLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
