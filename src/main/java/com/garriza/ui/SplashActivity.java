package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.manager.MySharedPreference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garriza.model.loginmodule.Register;

/**
 * Launcher. Reads the first-run preferences and opens the screen the user has to see next:
 * the language choice on the very first start, the unfinished registration, the main screen
 * when logged in, and the login screen otherwise. It shows nothing itself.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Int extra; RegisterActivity treats 1 as "resume the registration saved in preferences".
     */
    public static String KEY_SPLASH_SCREEN = "splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens behind this one load their pictures through the shared image loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        MySharedPreference mySharedPreference = new MySharedPreference(this);
        Intent intent;

        if (!mySharedPreference.isLanguageAlreadyLaunched() || !mySharedPreference.getLanguageCounter()) {
            // LanguageActivity disables back while FromSplash and goes on to LanguageGuideActivity.
            intent = new Intent(this, LanguageActivity.class);
            intent.putExtra("FromSplash", true);
        } else {
            Register register = mySharedPreference.IsRegistrationInProgress()
                    ? mySharedPreference.getRegistrationDetails() : null;
            // RegisterActivity reads the user out of the saved Register, so it is opened only
            // when one was saved.
            if (register != null && register.getUser() != null) {
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra(KEY_SPLASH_SCREEN, 1);
                intent.putExtra(LoginActivity.KEY_REGISTRATION_DATA, register);
            } else if (mySharedPreference.getLoginStatus()) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
        }
        startActivity(intent);
        finish();
    }
}
