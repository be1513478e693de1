/*
 * Tests campaign 108, whose options are ListView rows with a result box image. In Test mode a
 * picked row shows the attempted box and the checked answers go to ResultActivity. In Learn mode a
 * wrong pick shows the wrong box and sound, and a right pick shows the right box and resets the
 * other row. A further test cuts the quiz to one question and checks that the check button is
 * still shown when the screen resumes for a retest.
 */
package com.garriza.campaign108;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign108Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void testModeSendsARightAndAWrongAnswerToTheResults() throws Exception {
        Activity quiz = CampaignTestSupport.scan("108");
        CampaignTestSupport.chooseMode(quiz, "Test");
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        ListView first = CampaignTestSupport.page(pager, 0).findViewById(R.id.lvOptions);
        pick(first, 0);   // 5 - 2 = 3
        // Test mode marks the chosen row only as attempted, not right or wrong.
        assertEquals(R.drawable.attempted_ans_box, box(first, 0));
        quiz.findViewById(R.id.ibRight).performClick();
        pick(CampaignTestSupport.page(pager, 1).findViewById(R.id.lvOptions), 1);   // "Green" for the yellow picture
        View check = quiz.findViewById(R.id.btCheck);
        assertTrue(check.isShown());
        check.performClick();

        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // The first answer is right (1) and the second wrong (0).
        assertEquals(Arrays.asList(1, 0), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void learnModeMarksEachTapRightOrWrongBelowAPictureQuestion() throws Exception {
        Activity quiz = CampaignTestSupport.scan("108");
        CampaignTestSupport.chooseMode(quiz, "Learn");
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        // Moves to the second question before picking, since this test works on its options.
        quiz.findViewById(R.id.ibRight).performClick();
        ListView options = CampaignTestSupport.page(pager, 1).findViewById(R.id.lvOptions);

        pick(options, 1);
        assertEquals(R.drawable.wrong_ans_box, box(options, 1));
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        pick(options, 0);
        assertEquals(R.drawable.right_ans_box, box(options, 0));
        // Picking right resets the earlier wrong row to the default box.
        assertEquals(R.drawable.default_ans_box, box(options, 1));
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aRetestOfAOneQuestionQuizShowsTheCheckButtonAgain() throws Exception {
        // Removes the second question from the data before the screen is built, leaving a
        // one-question quiz whose check button is shown at once in Test mode.
        Activity quiz = CampaignTestSupport.scan("108", campaign -> campaign.getJSONArray("questions").remove(1));
        CampaignTestSupport.chooseMode(quiz, "Test");
        View check = quiz.findViewById(R.id.btCheck);
        assertTrue(check.isShown());

        DataHolderResult.getInstance().setTakeReTest(true);   // "Retest" on the results screen
        // With the retest flag set in the DataHolderResult singleton, pause and resume are called
        // directly, and the check button must still be visible afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(quiz);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(quiz);
        assertTrue(check.isShown());
    }

    private static View row(ListView options, int option) {
        // Header rows plus the option give the list position, and subtracting the first visible
        // position turns that into a child index; one header, option 1 and first visible 0 give
        // child 2.
        return options.getChildAt(options.getHeaderViewsCount() + option - options.getFirstVisiblePosition());
    }

    private static void pick(ListView options, int option) {
        int position = options.getHeaderViewsCount() + option;
        // Passes the adapter's id for that position as the click id.
        options.performItemClick(row(options, option), position, options.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int box(ListView options, int option) {
        ImageView box = row(options, option).findViewById(R.id.ivResultBox);
        // Reads the resource behind the ImageView's drawable, not its background.
        return shadowOf(box.getDrawable()).getCreatedFromResId();
    }
}
