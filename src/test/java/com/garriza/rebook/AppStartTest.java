/*
 * Checks that a first launch goes from the app's launcher activity, the splash screen, to the
 * language choice. The @Before method runs TestHost.prepare before each test, which starts the
 * stub server once per JVM, runs the app's services and grants the permissions. The test then
 * follows the hand-over step by step: it finds the launcher activity and builds the splash. It
 * takes the intent the splash started and builds LanguageActivity from that intent by hand.
 */
package com.garriza.rebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.garriza.ui.LanguageActivity;
import com.garriza.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void firstStartShowsTheLanguageChoice() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to the app's own package by setPackage above, so the first match
        // must be the splash screen.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records the activity the splash starts, and this returns that intent so
        // it can be checked and reused below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FromSplash", false));
        assertTrue(splash.isFinishing());

        // Building the activity with the recorded intent keeps the FromSplash extra, so the
        // language screen opens as it would after the splash.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        assertTrue(language.findViewById(R.id.first_gridView).isShown());
    }
}
