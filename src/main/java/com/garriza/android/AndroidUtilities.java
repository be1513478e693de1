/*
 * Stateless static helpers used across the app: network availability, the app's display name,
 * hiding the keyboard, Base64 text decoding, empty-string checks, screen-size and SDK-level tests,
 * and date formatting. Each one needs at most a Context or a View.
 */
package com.garriza.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidUtilities {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case counts as offline instead of failing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as no connection.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The application label with "Debug" (any letter case) removed and the ends trimmed.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is a literal string rather than a resource, so it is
        // loaded through the package manager instead.
        String label = stringId == 0
                ? String.valueOf(applicationInfo.loadLabel(context.getPackageManager()))
                : context.getString(stringId);
        // For example, "Reader DEBUG" becomes "Reader".
        return label.replaceAll("(?i)Debug", "").trim();
    }

    public static void hideKeyboard(View view) {
        // A null view is ignored, so callers need not check for it.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decodes Base64 text into the UTF-8 string it holds.
     */
    public static String base64toString(String base64) {
        // Base64.DEFAULT accepts line breaks in the input, and malformed input makes decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Return true if string is not null and is not empty
     * @param inputString string to validate
     * @return boolean
     */
    public static boolean isStringValid(@Nullable String inputString) {
        // Only the exact empty string fails this check. A whitespace-only string such as "  "
        // counts as valid.
        return inputString != null && !inputString.equalsIgnoreCase("");
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout, so both large and xlarge screens count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Formats a time in milliseconds as day/month/year, e.g. "05/03/2021".
     */
    public static String getFormattedDate(long timeInMillis) {
        // A fresh formatter is made on each call. Locale.ENGLISH keeps the digits ASCII, and the
        // device's default time zone decides the day.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return format.format(new Date(timeInMillis));
    }

    public static boolean isSdkBellow16() {
        // JELLY_BEAN is API 16, so true means API 15 or lower.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isSdkBellow17() {
        // JELLY_BEAN_MR1 is API 17, so true means API 16 or lower.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
