/*
 * Tests the read-aloud story of campaign 110. Each page's sound plays through the static
 * MainActivity.mp: tapping the picture pauses it and shows the play button, which resumes it, and
 * ibNext moves on to the next page and its sound. The page text and the zoom button appear only
 * after the picture has loaded in the background, so waitUntil polls for them. Zooming starts
 * ImageViewActivity with the page image's file path as a URI extra.
 */
package com.garriza.campaign110;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Campaign110Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void storyReadsEachPageAloudPausesOnATapAndZoomsThePicture() throws Exception {
        Activity story = CampaignTestSupport.scan("110");
        ViewPager pager = story.findViewById(R.id.pager);
        View first = CampaignTestSupport.page(pager, 0);
        // Compares the player's data source with the page 1 file in the campaign's tag directory
        // for the test book.
        assertEquals(sound("page1_110.wav"), shadowOf(MainActivity.mp).getDataSource());
        assertTrue(MainActivity.mp.isPlaying());
        View playButton = story.findViewById(R.id.ibPause);
        first.findViewById(R.id.ivPagerItem).performClick();
        assertFalse(MainActivity.mp.isPlaying());
        assertTrue(playButton.isShown());

        TextView firstText = first.findViewById(R.id.tvPagerItem);
        waitUntil(firstText::isShown);   // the text comes with the picture
        assertEquals("One red apple.", firstText.getText().toString());
        playButton.performClick();
        assertTrue(MainActivity.mp.isPlaying());

        story.findViewById(R.id.ibNext).performClick();
        View second = CampaignTestSupport.page(pager, 1);
        assertEquals(sound("page2_110.wav"), shadowOf(MainActivity.mp).getDataSource());
        assertTrue(MainActivity.mp.isPlaying());
        waitUntil(second.findViewById(R.id.ivBtnZoom)::isShown);
        assertEquals("Two green leaves.", ((TextView) second.findViewById(R.id.tvPagerItem)).getText().toString());

        second.findViewById(R.id.ivBtnZoom).performClick();
        Intent zoom = shadowOf(story).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        // Both paths are made canonical so that symbolic links or dot segments do not make equal
        // files compare unequal.
        assertEquals(new File(MyUtils.getTagDirFile(CampaignTestSupport.BOOK_ID, "110", "page2_110.png")).getCanonicalFile(),
                new File(Uri.parse(zoom.getStringExtra(PagerItemFragment.IMAGE_URI)).getPath()).getCanonicalFile());
    }

    private static DataSource sound(String name) {
        // Builds the same DataSource that Robolectric records for a file path, so equals can
        // compare it with the player's.
        return DataSource.toDataSource(MyUtils.getTagDirFile(CampaignTestSupport.BOOK_ID, "110", name));
    }

    /** The page pictures load in the background; waits (at most five seconds) until one has arrived. */
    private static void waitUntil(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, sleeping on the test thread so background loading
        // can go on, and idles the main looper every round so results posted to it are applied.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the view is still hidden after the loop ends.
        assertTrue(shown.getAsBoolean());
    }
}
