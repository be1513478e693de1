/*
 * Tests the sum exercise of campaign 105, where tapping a number option writes it into the answer
 * box. In Test mode the box takes a neutral attempted colour and the checked answer reaches the
 * results intent. In Learn mode each tap colours the box right or wrong and plays the matching
 * sound. A third test removes column_count from the campaign data and checks that scanning starts
 * no screen; taps are real touch events on the RecyclerView.
 */
package com.garriza.campaign105;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Campaign105Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void testModeWritesTheTappedNumberIntoTheSumAndSendsItToTheResults() throws Exception {
        Activity sums = CampaignTestSupport.scan("105");
        CampaignTestSupport.chooseMode(sums, "Test");
        View page = CampaignTestSupport.page((ViewPager) sums.findViewById(R.id.viewPager), 0);
        TextView answer = page.findViewById(R.id.tvAnswer105);

        tap(page, 1);   // 3 + 4 = 8
        assertEquals("8", answer.getText().toString());
        // Test mode shows the chosen value with the attempted colour only, not whether it is
        // right.
        assertEquals(colour(sums, R.color.camp105_attempted_answer), ((ColorDrawable) answer.getBackground()).getColor());
        View check = sums.findViewById(R.id.btCheck);
        assertTrue(check.isShown());
        check.performClick();

        Intent results = shadowOf(sums).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // One question answered wrong gives a single 0.
        assertEquals(Collections.singletonList(0), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void learnModeColoursTheSumRightOrWrongAtEachTap() throws Exception {
        Activity sums = CampaignTestSupport.scan("105");
        CampaignTestSupport.chooseMode(sums, "Learn");
        View page = CampaignTestSupport.page((ViewPager) sums.findViewById(R.id.viewPager), 0);
        TextView answer = page.findViewById(R.id.tvAnswer105);

        tap(page, 1);
        assertEquals("8", answer.getText().toString());
        assertEquals(colour(sums, R.color.camp105_wrong_answer), ((ColorDrawable) answer.getBackground()).getColor());
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // Tapping again overwrites the box: option 0 gives 7, the right sum, so both the colour
        // and the sound switch to right.
        tap(page, 0);
        assertEquals("7", answer.getText().toString());
        assertEquals(colour(sums, R.color.camp105_right_answer), ((ColorDrawable) answer.getBackground()).getColor());
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aPageWithoutItsColumnCountOpensNoScreen() throws Exception {
        // scanScreen returns the scanning activity itself, and the lambda edits the campaign data
        // before it is used; with column_count missing, no next activity is started.
        Activity scanner = CampaignTestSupport.scanScreen("105", c -> c.remove("column_count"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    private static int colour(Activity activity, int colour) {
        // Resolves the colour resource to an ARGB int that can be compared with
        // ColorDrawable.getColor.
        return activity.getResources().getColor(colour);
    }

    /** A finger on the option at {@code position} of the page's grid. */
    private static void tap(View page, int position) {
        RecyclerView options = page.findViewById(R.id.recyclerview);
        // findViewByPosition returns only laid-out items, so the option must be on screen;
        // otherwise option is null and the next line throws.
        View option = options.getLayoutManager().findViewByPosition(position);
        // Aims at the centre of the item in the RecyclerView's coordinates; left 100 and width 60
        // give x 130.
        float x = option.getLeft() + option.getWidth() / 2f;
        float y = option.getTop() + option.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down, and the looper is then drained so work
        // posted by the tap has run before the assertions.
        options.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
