/*
 * Stand-in for the crash-reporting service's kit. The service can't be had here, so this class does
 * nothing but let the app's code run: it collects and sends no reports.
 */
package com.crashlytics.android;

public class Crashlytics {
}
