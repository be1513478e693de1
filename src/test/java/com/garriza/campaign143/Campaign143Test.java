/*
 * Robolectric test of the intro slides of campaign 143, followed by its record-and-play-back
 * screen. Scanning the campaign leads to a CampIntro activity, whose Next button is tapped until
 * Play shows. Play finishes the intro, and the first AudioFragment of the campaign takes over. The
 * test then walks through record, stop, play and the end of playback, reading the fragment's
 * mRecorder and mPlayer through Robolectric shadows. Every tap goes through the tap helper, so the
 * screen's half-second tap guard never swallows one.
 */
package com.garriza.campaign143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.commonResources.CampIntro;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Campaign143Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void afterTheIntroSlidesTheChildRecordsAndPlaysBackTheirAnswer() throws Exception {
        Activity campaign = CampaignTestSupport.scan("143");
        Activity intro = CampaignTestSupport.next(campaign);
        assertEquals(CampIntro.class, intro.getClass());
        View play = intro.findViewById(R.id.btn_play);
        // Counts the slide already shown; each Next tap adds one, so four slides means three taps
        // before Play becomes visible.
        int slides = 1;
        while (play.getVisibility() != View.VISIBLE) {
            tap(intro.findViewById(R.id.btn_next));
            slides++;
        }
        assertEquals(4, slides);
        tap(play);
        assertTrue(intro.isFinishing());

        // The campaign activity still holds the question page, which is read as its first fragment
        // once the intro has finished.
        AudioFragment page = (AudioFragment) ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(0);
        View screen = page.requireView();
        assertEquals("Q1. What is this?", text(screen, R.id.tvQuestion));
        assertEquals("It is an apple.", text(screen, R.id.tv_answer));

        tap(screen.findViewById(R.id.iv_start_Recording));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_stop_Recording).getVisibility());
        assertEquals("Stop recording", text(screen, R.id.tv_start_recording));
        ShadowMediaRecorder recorder = shadowOf(page.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recorder's output path is kept so that the later playback can be checked against the
        // same file.
        String voice = recorder.getOutputPath();

        tap(screen.findViewById(R.id.iv_stop_Recording));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_start_Recording).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play_Recording).getVisibility());
        // Stopping brings back the start button, shows the play button and reveals the model
        // answer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_answer).getVisibility());

        tap(screen.findViewById(R.id.iv_play_Recording));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_stop_Playing).getVisibility());
        assertEquals("Stop playing", text(screen, R.id.tv_play_recording));
        // Playback must read exactly the file the recorder wrote.
        assertEquals(DataSource.toDataSource(voice), shadowOf(page.mPlayer).getDataSource());
        assertTrue(page.mPlayer.isPlaying());

        // Lets the playing sound run to its end; after that the play button returns and its stop
        // button hides.
        CampaignTestSupport.waitForSounds();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play_Recording).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_stop_Playing).getVisibility());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A pause, then a tap: the screen ignores a tap that comes within half a second of the one before. */
    private static void tap(View view) {
        // Advancing the main looper by 600 ms puts each tap past the 500 ms guard and runs any
        // delayed tasks that fall due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs the tasks the click posted, so the assertions see the updated views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
