/*
 * Walks the first run and the language screen under Robolectric. A splash screen with no stored
 * choice starts the language screen, which back cannot leave. Picking a language from the grid and
 * confirming stores it and moves on to the guide. The guide's continue button starts both the
 * intro video and the login screen, after which a new splash goes straight to login. Opened with a
 * title extra, as from the drawer, the language screen can be left and restarts the main screen on
 * a cleared task; further cases cover the device-language label and the intro video's source and
 * closing.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garriza.manager.MySharedPreference;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.util.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void aNewUserPicksALanguageFromTheServersListReadsTheGuideAndGetsLoginUnderTheIntroVideo() throws Exception {
        // Built with no intent, as the launcher would; the intent it starts is fed straight into
        // the language screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        language.onBackPressed();
        // On a first run back is ignored, so the screen must not be finishing.
        assertFalse("back can't skip the first choice", language.isFinishing());

        GridView popular = language.findViewById(R.id.first_gridView);
        // The grid is filled some time after the screen opens, so it is awaited with this class's
        // own await.
        await(() -> popular.getAdapter() != null);
        assertEquals(3, popular.getCount());
        popular.performItemClick(null, 1, 1);     // French
        // Confirming in the dialog stores the choice; the rest of the test reads that stored
        // state.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        assertEquals("fr", MyUtils.getLanguageString(language));
        assertTrue(new MySharedPreference(language).isLanguageAlreadyLaunched());
        // Having chosen, the language screen moves to the guide and finishes.
        Intent guideIntent = shadowOf(language).getNextStartedActivity();
        assertEquals(LanguageGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(language.isFinishing());

        Activity guide = Robolectric.buildActivity(LanguageGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.btnGuideContinue).performClick();
        // started together: the video on top of the login screen
        assertEquals(IntroVideoActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Both intents came from the one click; each getNextStartedActivity call consumes one, the
        // video's first.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A new splash now finds the language step done and starts login directly.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheDrawerTheLanguageScreenCanBeLeftAndRestartsTheMainScreen() {
        // The title extra is what marks the screen as opened from the drawer.
        Intent fromDrawer = new Intent().putExtra("title", "Language");
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, fromDrawer).setup().get();
        // Confirms without picking another language, so the stored code stays en.
        language.findViewById(R.id.btn_select_lang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // assertEquals on the whole flag word fails if any flag other than these two is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("en", MyUtils.getLanguageString(language));

        LanguageActivity other = Robolectric.buildActivity(LanguageActivity.class, fromDrawer).setup().get();
        // Unlike on a first run, back here finishes the screen.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void onAChineseDeviceTheLanguageScreenOpensAndNamesTheDevicesLanguage() {
        // The default locale is JVM-wide, so it is restored in finally even if the assertion
        // fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.CHINESE);
        try {
            LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                    new Intent().putExtra("title", "Language")).setup().get();
            assertEquals("Chinese", ((TextView) language.findViewById(R.id.lang_name)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void theIntroVideoStreamsFromTheServerAndClosesOnTheButtonOrAtItsEnd() throws Exception {
        IntroVideoActivity video = Robolectric.buildActivity(IntroVideoActivity.class).setup().get();
        String url = shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString();
        assertEquals(MyUtils.SERVER_URL + "/rebookPortal/video/app_intro.mp4", url);
        // Opens a real connection to that address, so this test needs the server to answer with a
        // 200 and an mp4 type.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("video/mp4", served.getContentType());

        // Calls the completion listener the activity registered, with no player, as if playback
        // had ended.
        shadowOf((VideoView) video.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());

        IntroVideoActivity closed = Robolectric.buildActivity(IntroVideoActivity.class).setup().get();
        closed.findViewById(R.id.btnClose).performClick();
        assertTrue(closed.isFinishing());
    }

    /**
     * Unlike the support class's await, idle() runs only tasks already due and never advances the
     * clock; the 25 ms sleeps give background threads time. It waits about 5 s at most, with a
     * last idle so results posted during the final sleep are handled before the check.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
