/*
 * Robolectric test for page 114, whose pages each show a letter, a word and a sentence and play a
 * sound from the page's folder. The setup registers a ShadowMediaPlayer create listener that
 * collects every MediaPlayer made during the test, so played can search them for a given file and
 * state. The test removes intro_video_uri from the page's JSON, then taps a picture to turn the
 * page, swipes left from page 1 and checks the Well done dialog and its Start again button. Page
 * turns and dialogs come from posted work, so each step idles the main looper before it asserts.
 */
package com.garriza.campaign114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.util.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Campaign114Test {

    /**
     * Filled only by the create listener; JUnit makes a new test instance for each test, so the
     * list starts empty every time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        // The listener is set before the scan so players created while the first page opens are
        // caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void tappingTurnsThePagesAndSwipingPastTheLastOneSaysWellDone() throws Exception {
        Activity campaign = CampaignTestSupport.scan("114", json -> json.remove("intro_video_uri"));
        ViewPager pager = campaign.findViewById(R.id.pager);
        View ant = CampaignTestSupport.page(pager, 0);
        assertEquals("A", ((TextView) ant.findViewById(R.id.tvCircleHeading)).getText().toString());
        assertEquals("Ant", ((TextView) ant.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("An ant is small.", ((TextView) ant.findViewById(R.id.tvContentText)).getText().toString());
        // The first page's sound is expected to play as soon as the page opens, without any tap.
        assertTrue(played("ant114.wav"));

        ant.findViewById(R.id.ivContent).performClick();
        // The page turn is not immediate; a second of looper time lets the queued work move the
        // pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        View bee = CampaignTestSupport.page(pager, 1);
        assertEquals("Bee", ((TextView) bee.findViewById(R.id.tvHeading)).getText().toString());
        assertTrue(played("bee114.wav"));

        // A left swipe on page 1 opens the dialog instead of another page, as the test's name
        // expects.
        swipeLeft(pager);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Well done!", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        TextView startAgain = done.findViewById(R.id.btnFirst);
        assertEquals("Start again", startAgain.getText().toString());
        assertEquals("Close", ((TextView) done.findViewById(R.id.btnSecond)).getText().toString());

        // Start again closes the dialog and returns the pager to item 0 once the looper has idled.
        startAgain.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done.isShowing());
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Whether the page's sound from the page folder has been played (a picture fading in lets the clock run
     * past the end of a half-second sound).
     */
    private boolean played(String file) {
        // The path is built with the same MyUtils call the app uses, book folder and page tag
        // followed by the file name, so equals can match the player's source.
        DataSource sound = DataSource.toDataSource(MyUtils.getTagDirPath(CampaignTestSupport.BOOK_ID, "114") + file);
        for (MediaPlayer player : players) {
            ShadowMediaPlayer.State state = shadowOf(player).getState();
            // Any other player state, such as one only prepared, does not count as played.
            if (sound.equals(shadowOf(player).getDataSource())
                    && (state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)) {
                return true;
            }
        }
        return false;
    }

    /** A finger drags from the right of the page to the left. */
    private static void swipeLeft(ViewPager pager) {
        // All four events share downTime now, with event times 50 ms apart, forming one gesture.
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The finger moves from 80% to 20% of the pager's width at mid height, a drag of 60% of
        // the width towards the left.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.5f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.2f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
        // Idling lets the pager settle and any dialog it opens be shown before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
