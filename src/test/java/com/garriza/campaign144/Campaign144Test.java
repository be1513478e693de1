/*
 * Robolectric tests of the pronunciation pages of campaign 144, where a word's recording plays,
 * the child records and hears their own voice, and the right arrow moves on to the next word. The
 * @Before hook registers a listener that puts every MediaPlayer created during the test into
 * players. The playing helper searches that list for a player that is playing a given file from
 * the page folder. The tap helper waits past the half-second tap guard before each click.
 * waitForSounds lets started sounds finish, so buttons held back while they play become usable.
 */
package com.garriza.campaign144;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.util.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Campaign144Test {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void theWordPlaysThenTheChildRecordsAndHearsTheirVoiceAndMovesToTheNextWord() throws Exception {
        Activity campaign = CampaignTestSupport.scan("144");
        AudioFragment apple = page(campaign, 0);
        View screen = apple.requireView();
        assertEquals("apple", text(screen, R.id.tvPronunciationWords));
        assertTrue(playing("apple144.wav"));
        // Recording stays disabled while the word's own sound plays, and is enabled once the
        // sounds have finished.
        assertFalse(screen.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());

        CampaignTestSupport.waitForSounds();
        assertTrue(screen.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());
        tap(screen.findViewById(R.id.ivStartRecordingUserAudio));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivStopUserRecording).getVisibility());
        assertEquals("Stop recording", text(screen, R.id.tvRecord));
        ShadowMediaRecorder recorder = shadowOf(apple.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        tap(screen.findViewById(R.id.ivStopUserRecording));
        // Stopping the recording shows the playback row with its play button enabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llView3).getVisibility());
        assertTrue(screen.findViewById(R.id.ivPlayUserAudio).isEnabled());

        tap(screen.findViewById(R.id.ivPlayUserAudio));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivStopUserAudio).getVisibility());
        assertEquals("Stop playing", text(screen, R.id.tvPlayRecordedAudio));
        assertTrue(apple.mPlayer.isPlaying());

        // The arrow belongs to the activity, not the fragment. After the tap the second word is
        // fragment 1, its sound plays and the arrow hides.
        tap(campaign.findViewById(R.id.ibRight));
        assertEquals("ball", text(page(campaign, 1).requireView(), R.id.tvPronunciationWords));
        assertTrue(playing("ball144.wav"));
        assertEquals(View.INVISIBLE, campaign.findViewById(R.id.ibRight).getVisibility());
    }

    @Test
    public void aWordWithoutItsRecordingCanStillBeListenedToAndRecorded() throws Exception {
        Activity campaign = CampaignTestSupport.scan("144",
                c -> c.getJSONArray("exercise").getJSONObject(0).remove("pre_recorded_audio_uri"));
        View screen = page(campaign, 0).requireView();
        tap(screen.findViewById(R.id.ivStopPreRecording));
        tap(screen.findViewById(R.id.ivPlayPreRecording));
        // Stop and then Play on the missing recording leave the play button showing and recording
        // enabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivPlayPreRecording).getVisibility());
        assertTrue(screen.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());
    }

    private static AudioFragment page(Activity campaign, int index) {
        return (AudioFragment) ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(index);
    }

    /** Whether the word's recording from the page folder is playing. */
    private boolean playing(String file) {
        // The expected source is the page folder path that getTagDirPath gives for BOOK_ID and tag
        // 144, with the file name appended, e.g. apple144.wav.
        DataSource word = DataSource.toDataSource(MyUtils.getTagDirPath(CampaignTestSupport.BOOK_ID, "144") + file);
        for (MediaPlayer player : players) {
            // A player matches only if it was given that source and is playing now; a finished
            // player with the same source does not count.
            if (word.equals(shadowOf(player).getDataSource()) && player.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A pause, then a tap: the screen ignores a tap that comes within half a second of the one before. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
