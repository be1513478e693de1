/*
 * Drives the multiple-choice quiz of campaign 101 in Test and Learn mode. In Test mode answers are
 * picked page by page and the check button ends the quiz. The answer list carried by the intent to
 * ResultActivity then holds 1 for right, 0 for wrong and -1 for a question left unanswered after
 * the confirmation dialog. In Learn mode each pick shows a right or wrong mark and plays the
 * matching sound.
 */
package com.garriza.campaign101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign101Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void testModeSendsARightAndAWrongAnswerToTheResults() throws Exception {
        Activity quiz = CampaignTestSupport.scan("101");
        CampaignTestSupport.chooseMode(quiz, "Test");
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        pick(CampaignTestSupport.page(pager, 0), 0);   // 2 + 2 = 4
        quiz.findViewById(R.id.ibRight).performClick();
        pick(CampaignTestSupport.page(pager, 1), 1);   // "Blue" for the red picture
        View check = quiz.findViewById(R.id.btCheck);
        assertTrue(check.isShown());
        check.performClick();

        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // Answers follow question order: 1 for the right first answer, 0 for the wrong second one.
        assertEquals(Arrays.asList(1, 0), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void anUnansweredQuestionAsksFirstAndThenCountsAsNotAttempted() throws Exception {
        Activity quiz = CampaignTestSupport.scan("101");
        CampaignTestSupport.chooseMode(quiz, "Test");
        pick(CampaignTestSupport.page((ViewPager) quiz.findViewById(R.id.viewPager), 0), 0);
        quiz.findViewById(R.id.ibRight).performClick();
        quiz.findViewById(R.id.btCheck).performClick();
        // With a question unanswered, the check click opens a confirmation dialog instead of the
        // results, so no activity has started yet.
        assertNull(shadowOf(quiz).getNextStartedActivity());

        // Confirming with btnYes goes on to the results, and the skipped question is recorded as
        // -1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(Arrays.asList(1, -1), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void learnModeMarksEachTapRightOrWrong() throws Exception {
        Activity quiz = CampaignTestSupport.scan("101");
        CampaignTestSupport.chooseMode(quiz, "Learn");
        View page = CampaignTestSupport.page((ViewPager) quiz.findViewById(R.id.viewPager), 0);
        View mark = page.findViewById(R.id.ivResult);

        pick(page, 1);
        assertTrue(mark.isShown());
        // getCreatedFromResId tells which drawable resource the mark's background was created
        // from.
        assertEquals(R.drawable.incorrect, shadowOf(mark.getBackground()).getCreatedFromResId());
        // PlayingAudio.mediaPlayer is a static player, so the last sound source set on it is the
        // one checked.
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // Picking the right option after a wrong one on the same page replaces both the mark and
        // the sound.
        pick(page, 0);
        assertEquals(R.drawable.correct, shadowOf(mark.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
        // In Learn mode the check button stays gone even after the question is answered right.
        assertEquals(View.GONE, quiz.findViewById(R.id.btCheck).getVisibility());
    }

    private static void pick(View page, int option) {
        // Passes the option index as both position and id and takes the child at that index, which
        // matches only while the grid's first child is option 0.
        GridView options = page.findViewById(R.id.gvAnswers);
        options.performItemClick(options.getChildAt(option), option, option);
    }
}
