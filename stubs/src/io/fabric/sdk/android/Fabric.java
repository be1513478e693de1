/*
 * Stand-in for the crash-reporting service's start-up call. The service can't be had here, so this class
 * does nothing but let the app's code run: it reports nothing and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    /** Would start the crash-reporting kits for the app; here it does nothing. */
    public static void with(Context context, Crashlytics... kits) {
    }
}
