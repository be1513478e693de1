/*
 * Drives campaign 153 under Robolectric. Each test scans sample page "153" through
 * CampaignTestSupport, picks "Learn" or "Test" in the mode dialog, then reorders sentence rows
 * with their up arrows and taps the check button. The tests read the result from row backgrounds
 * or from the Result handed to ResultActivity. Rows sit at adapter positions from 1 up, because
 * position 0 is a header row. Every row move goes through moveUp, which waits for the app's
 * delayed redraw so that later checks see the rows after it.
 */
package com.example.campaign153;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign153Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnCheckMarksEachRowAndTheRightOrderTurnsThemAllGreen() throws Exception {
        Activity campaign = CampaignTestSupport.scan("153");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        RecyclerView rows = campaign.findViewById(R.id.rvExercise);
        TextView check = campaign.findViewById(R.id.btCheck);
        assertEquals("Check", check.getText().toString());

        // In the sample order only the third sentence is in place, so checking before any move
        // marks rows 1 and 2 incorrect and row 3 correct.
        tap(check);
        assertRows(rows, R.drawable.camp153_incorrect_answer_bg, R.drawable.camp153_incorrect_answer_bg,
                R.drawable.camp153_correct_answer_bg);

        moveUp(rows, "I wake up.");
        tap(check);
        assertEquals("I wake up.", rowText(rows, 1));
        assertRows(rows, R.drawable.camp153_correct_answer_bg, R.drawable.camp153_correct_answer_bg,
                R.drawable.camp153_correct_answer_bg);
    }

    @Test
    public void testAnswerInTheRightOrderScoresOneOfOne() throws Exception {
        Activity campaign = CampaignTestSupport.scan("153");
        CampaignTestSupport.chooseMode(campaign, "Test");
        RecyclerView rows = campaign.findViewById(R.id.rvExercise);
        TextView answer = campaign.findViewById(R.id.btCheck);
        assertEquals("Answer", answer.getText().toString());
        assertEquals(View.VISIBLE, answer.getVisibility());

        moveUp(rows, "I wake up.");
        tap(answer);
        Result result = shownResult(campaign);
        // Answer 1 records the one list as right; the sample page holds a single list, hence one
        // question.
        assertEquals(Arrays.asList(1), result.getUserAnswers());
        assertEquals(1, result.getQuestions().size());
    }

    @Test
    public void aWrongOrderScoresZeroAndAnUntouchedListCountsNotAnsweredOnceTheChildConfirms() throws Exception {
        // Appending a copy of the first list to "questions" gives the page two lists, so a second
        // one can be left untouched.
        Activity campaign = CampaignTestSupport.scan("153", morning -> {
            JSONArray lists = morning.getJSONArray("questions");
            lists.put(new JSONObject(lists.getJSONObject(0).toString()));
        });
        CampaignTestSupport.chooseMode(campaign, "Test");
        moveUp(campaign.findViewById(R.id.rvExercise), "I go to school.");
        // The right swipe shows the second list, which stays untouched when Answer is tapped.
        tap(campaign.findViewById(R.id.ivRightSwipe));
        tap(campaign.findViewById(R.id.btCheck));

        Dialog listLeft = ShadowDialog.getLatestDialog();
        assertTrue(listLeft.isShowing());
        // While the confirm dialog is up, no result screen has started; only btnYes sends it,
        // scoring the wrong order 0 and the untouched list -1.
        assertNull(shadowOf(campaign).getNextStartedActivity());
        tap(listLeft.findViewById(R.id.btnYes));
        Result result = shownResult(campaign);
        assertEquals(Arrays.asList(0, -1), result.getUserAnswers());
    }

    @Test
    public void aMoveOntoTheHeaderRowLeavesTheListAlone() throws Exception {
        Activity campaign = CampaignTestSupport.scan("153");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        RecyclerView rows = campaign.findViewById(R.id.rvExercise);
        String first = rowText(rows, 1);
        ((QuestionAdapter) rows.getAdapter()).swap(1, 0);
        assertEquals(first, rowText(rows, 1));
    }

    @Test
    public void restartAfterARotationPutsTheShownListBack() throws Exception {
        Activity campaign = CampaignTestSupport.scan("153");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        // The recreated screen shows the mode dialog again, so the mode is chosen a second time.
        Activity turned = CampaignTestSupport.recreate(campaign);
        CampaignTestSupport.chooseMode(turned, "Learn");
        RecyclerView rows = turned.findViewById(R.id.rvExercise);
        moveUp(rows, "I wake up.");

        tap(turned.findViewById(R.id.btn_action_reset_page));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        assertEquals("I eat breakfast.", rowText(rows, 1));
    }

    /**
     * Taps the up arrow of the row that shows {@code sentence}, and waits for the list to redraw itself (the
     * app does it 200 ms later, from another thread), which puts every row back to the plain background.
     */
    private static void moveUp(RecyclerView rows, String sentence) throws InterruptedException {
        // The search starts at 1 to skip the header, and expects the sentence to be in a bound
        // row.
        int position = 1;
        while (!sentence.equals(rowText(rows, position))) {
            position++;
        }
        tap(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivLeftUp));
        // The redraw comes from another thread, so the loop polls in real time: up to 250 rounds
        // of 20 ms, about 5 s, idling the main looper each round so posted work runs.
        for (int i = 0; i < 250 && !redrawn(rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the list did not redraw", redrawn(rows));
    }

    private static boolean redrawn(RecyclerView rows) {
        // Starting at 1 skips the header; the list counts as redrawn only when every sentence row
        // has the plain background.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rlListItem);
            if (shadowOf(row.getBackground()).getCreatedFromResId() != R.drawable.camp153_list_item_bg) {
                return false;
            }
        }
        return true;
    }

    private static Result shownResult(Activity campaign) {
        // getNextStartedActivity consumes the intent, so each started screen can be read only
        // once.
        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        return results.getParcelableExtra("result");
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvQuestionItem))
                .getText().toString();
    }

    private static void assertRows(RecyclerView rows, int... backgrounds) {
        for (int i = 0; i < backgrounds.length; i++) {
            // backgrounds[0] belongs to row 1, the first row after the header, hence i + 1.
            View row = rows.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.rlListItem);
            assertEquals("row " + (i + 1), backgrounds[i], shadowOf(row.getBackground()).getCreatedFromResId());
        }
    }
}
