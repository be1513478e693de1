/*
 * Checks campaign 188 in Learn and Test modes, chosen by name with CampaignTestSupport.chooseMode.
 * In Learn mode, tapping a number in a page's option row writes it into the third cell of the sum,
 * and check plays the wrong or right sound. In Test mode the check button is hidden on the first
 * page and shown on the last. Checking there with that page's gap still empty shows a FilterDialog
 * and starts nothing; once the gap is filled, check starts ResultActivity with a Result holding
 * the user answers.
 */
package com.garriza.campaign188;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.FilterDialog;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign188Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnModeFillsTheGapWithTheTappedNumberAndCheckPlaysRightOrWrong() throws Exception {
        Activity campaign = CampaignTestSupport.scan("188");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        View page = page(campaign, 0);

        // For page 0, "5" gets the incorrect sound and "3" gets the correct one.
        tap(page, "5");
        assertEquals("5", gap(page).getText().toString());
        check(campaign);
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        tap(page, "3");
        assertEquals("3", gap(page).getText().toString());
        check(campaign);
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void testModeAnswerOnTheLastPageAsksForGapsLeftThenOpensTheResults() throws Exception {
        Activity campaign = CampaignTestSupport.scan("188");
        CampaignTestSupport.chooseMode(campaign, "Test");
        View answer = campaign.findViewById(R.id.btCheck);
        tap(page(campaign, 0), "3");
        // In Test mode btCheck stays invisible on the first page even after an answer is tapped.
        assertEquals(View.INVISIBLE, answer.getVisibility());

        // ibRight moves on to page 1, the last page, where btCheck becomes visible.
        campaign.findViewById(R.id.ibRight).performClick();
        CampaignTestSupport.waitForSounds();
        assertEquals(View.VISIBLE, answer.getVisibility());
        check(campaign);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterDialog);
        assertNull(shadowOf(campaign).getNextStartedActivity());

        tap(page(campaign, 1), "3");
        check(campaign);
        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = results.getParcelableExtra("result");
        // Both pages were answered with "3"; the Result carried as the "result" extra must report
        // user answers 1 and then 0.
        assertEquals(Arrays.asList(1, 0), result.getUserAnswers());
    }

    private static View page(Activity campaign, int index) {
        return CampaignTestSupport.page(campaign.findViewById(R.id.viewPager), index);
    }

    /** The gap of the page's sum (its third cell). */
    private static TextView gap(View page) {
        RecyclerView cells = page.findViewById(R.id.rvCells);
        // Position 2 must have a bound view holder, or findViewHolderForAdapterPosition returns
        // null and this line throws.
        return cells.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.et_Fill_Text);
    }

    private static void tap(View page, String number) {
        LinearLayout options = page.findViewById(R.id.llOptions);
        // Every child whose text equals number is clicked, so duplicate labels would each be
        // clicked; a single wait follows the loop. contentEquals compares directly against the
        // CharSequence from getText.
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (number.contentEquals(option.getText())) {
                option.performClick();
            }
        }
        CampaignTestSupport.waitForSounds();
    }

    private static void check(Activity campaign) {
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();
    }
}
