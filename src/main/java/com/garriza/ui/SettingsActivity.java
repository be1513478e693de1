/*
 * Binds one checkbox to the default shared preferences: its state is loaded on creation and each
 * change is written straight back.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garriza.rebook.R;

/**
 * The app's settings: the vibration switch that VibrationManager reads from the default
 * preferences under "cb_vibration" (on unless turned off here).
 */
public class SettingsActivity extends BaseActivity {

    public static final String PREF_VIBRATION = "cb_vibration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen);
        setupActionBar(getString(R.string.settings_screen_title));

        CheckBox cbVibration = findViewById(R.id.cbVibration);
        // A missing key reads as true, so vibration stays on until the user first unchecks the
        // box.
        cbVibration.setChecked(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(PREF_VIBRATION, true));
        cbVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putBoolean(PREF_VIBRATION, isChecked).apply();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
