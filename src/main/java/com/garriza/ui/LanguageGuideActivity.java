package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garriza.rebook.R;

/**
 * First-run guide shown after the language is chosen: a page telling how to use the app. Its
 * continue button opens the login screen with the intro video on top of it, so the login screen
 * is what remains when the video ends or is closed.
 */
public class LanguageGuideActivity extends BaseActivity {

    private boolean fromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_guide);
        fromSplash = getIntent().getBooleanExtra("fromSplash", false);
        setTitle(R.string.language_guide_title);

        Button btnContinue = findViewById(R.id.btnGuideContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSplash) {
                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                    Intent introVideo = new Intent(getApplicationContext(), IntroVideoActivity.class);
                    startActivities(new Intent[]{login, introVideo});
                }
                finish();
            }
        });
    }
}
