/*
 * Static helpers that store and read the chosen locale code in the private MyLanguage preferences
 * and normalise nullable strings.
 */
package com.example.commonResources;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class CampUtils {
    /**
     * Returns en when no locale has been saved yet.
     */
    public static String getLanguageString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
        return sharedPreferences.getString("currentLocale", "en");
    }

    public static void setLanguageStrings(Context context, String currentLocale) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        sharedPreferences.edit().putString("currentLocale", currentLocale).apply();
    }

    /**
     * Return true if string is not null and is not empty
     * @param inputString string to validate
     * @return boolean
     */
    public static boolean isStringValid(@Nullable String inputString){
        return inputString != null && !inputString.equalsIgnoreCase("");
    }

    public static String convertToString(@Nullable String input){
        // Maps null to an empty string and returns any other input unchanged.
        return input == null? "" : input;
    }
}
