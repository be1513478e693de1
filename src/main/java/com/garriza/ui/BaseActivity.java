package com.garriza.ui;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.garriza.analytics.MyAnalytics;

/**
 * Parent activity class for all other activities
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every creation, including recreation after rotation, so each one counts as
        // a page view.
        MyAnalytics.onPageView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This pairs with onEndSession in onStop, so a session spans the time the activity is
        // visible.
        MyAnalytics.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyAnalytics.onEndSession(this);
    }

    @Override
    public void onBackPressed() {
        // The event is logged before super, which may finish the activity.
        MyAnalytics.logEvent("Back");
        super.onBackPressed();
    }

    /**
     * This method set the action bar.
     *
     * @param title {@code String } {@code Title} is a actionbar title.
     */
    public ActionBar setupActionBar(String title) {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        actionBar.setElevation(0);
        return actionBar;
    }
}
