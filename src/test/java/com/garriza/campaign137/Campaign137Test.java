/*
 * Robolectric tests for the colour-mixing page of campaign 137 and for a campaign whose question
 * is malformed. Each test runs TestHost.prepare, opens the campaign through CampaignTestSupport
 * and works on the views of the first fragment. The drag helper acts as a finger: it presses a
 * colour swatch and drops it onto a target view. The mixing test keeps a fixed order: a wrong
 * target first, then one box, then both boxes. Only after both boxes does the result panel appear
 * and the sound change.
 */
package com.garriza.campaign137;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class Campaign137Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void redAndYellowInTheTwoBoxesMakeOrange() throws Exception {
        Activity campaign = CampaignTestSupport.scan("137");
        // The page is the first fragment the campaign activity holds; requireView throws if that
        // fragment has no view yet.
        View page = ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(0).requireView();
        GridView colours = page.findViewById(R.id.gvQuestion);
        // The colour swatches are grid cells; the later colour checks show that cell 0 is red and
        // cell 1 is yellow.
        View red = colours.getChildAt(0).findViewById(R.id.view);
        View yellow = colours.getChildAt(1).findViewById(R.id.view);
        View box1 = page.findViewById(R.id.ivBox1);
        View box2 = page.findViewById(R.id.ivBox2);
        View result = page.findViewById(R.id.ivResult);

        // A drop on the result view, rather than on a box, is expected to play the incorrect
        // sound.
        drag(red, result);
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        drag(red, box1);
        // With only one box filled the result panel stays hidden; it appears only after the second
        // drop.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.llResult137).getVisibility());
        drag(yellow, box2);
        assertEquals(Color.RED, ((ColorDrawable) box1.getBackground()).getColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) box2.getBackground()).getColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llResult137).getVisibility());
        // Orange here matches the channel-by-channel average of red (255,0,0) and yellow
        // (255,255,0) with integer division: green is (0+255)/2 = 127.
        assertEquals(Color.rgb(255, 127, 0), ((ColorDrawable) result.getBackground()).getColor());
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aPageWithAMalformedQuestionOpensNoScreen() throws Exception {
        // Replaces the first question object with a bare string; no next started activity means
        // the scanner opened no screen.
        Activity scanner = CampaignTestSupport.scanScreen("137", c -> c.getJSONArray("questions").put(0, "red"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    /** A finger presses on the colour, which starts the app's drag, and lets it go over the box. */
    private static void drag(View colour, View box) {
        long now = SystemClock.uptimeMillis();
        // A touch-down at (1,1) is what starts the drag; no move or up event follows it.
        colour.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The drop carries the pressed swatch as its local state, so the box's drag handling can
        // read which colour arrived through getLocalState.
        box.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(colour).build());
    }
}
