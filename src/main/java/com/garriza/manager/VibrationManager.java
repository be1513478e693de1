/*
 * Vibrates the device for a given time unless the "cb_vibration" setting, on by default, is off.
 */
package com.garriza.manager;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrationManager {

	Context context;
	public static Vibrator vibrator;
	public static boolean vibrate;

	public VibrationManager(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"cb_vibration", true);
	}

	/**
	 * vib is milliseconds; the static flag from the last construction decides.
	 */
	public void vibrate(int vib) {
		if (vibrate) {
			vibrator.vibrate(vib);
		}
	}

}
