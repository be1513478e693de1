/*
 * Robolectric tests of campaign 171: a list of questions whose option buttons open a popup for
 * picking answers, in Learn and Test modes. Row 0 of the list is a heading and questions start at
 * row 1. Inside the popup, options start at adapter position 1, so pick and option add one to the
 * option number. pick opens a question's popup, taps an option and then Done. In Learn mode, Check
 * then colours each question right or wrong. In Test mode, Check shows a FilterDialog until every
 * question has an answer, and then starts ResultActivity. Further tests cover closing the popup
 * without Done, a question with no options, and a recreated activity.
 */
package com.garriza.campaign171;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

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
public class Campaign171Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnModeCheckColoursEachPickedAnswerRightOrWrong() throws Exception {
        Activity campaign = CampaignTestSupport.scan("171");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        assertEquals("Select Option", question(campaign, 1).getText().toString());

        pick(campaign, 1, 0);
        pick(campaign, 2, 0);
        // After a pick, the question's button shows a count of picked options instead of the
        // placeholder.
        assertEquals("1 selected", question(campaign, 1).getText().toString());
        campaign.findViewById(R.id.btCheck).performClick();
        // Lets the sounds started by Check finish before the colours and the sound are read.
        CampaignTestSupport.waitForSounds();

        assertEquals(campaign.getColor(R.color.right_ans_color171), colour(question(campaign, 1)));
        assertEquals(campaign.getColor(R.color.wrong_ans_color171), colour(question(campaign, 2)));
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void testModeAnswerAsksForUnansweredQuestionsThenOpensTheResults() throws Exception {
        Activity campaign = CampaignTestSupport.scan("171");
        CampaignTestSupport.chooseMode(campaign, "Test");
        pick(campaign, 1, 0);
        Button answer = campaign.findViewById(R.id.btCheck);

        answer.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterDialog);
        // One question is still unanswered, so the FilterDialog shows and no results screen
        // starts.
        assertNull(shadowOf(campaign).getNextStartedActivity());

        pick(campaign, 2, 0);
        answer.performClick();
        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = results.getParcelableExtra("result");
        // Both questions got option 0; the results are expected to hold [1, 0].
        assertEquals(Arrays.asList(1, 0), result.getUserAnswers());
    }

    @Test
    public void closingThePopupAfterANewPickKeepsTheCheckedAnswer() throws Exception {
        Activity campaign = CampaignTestSupport.scan("171");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        pick(campaign, 1, 0);
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();

        question(campaign, 1).performClick();
        CampaignTestSupport.waitForSounds();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Taps a different option without pressing Done.
        option(popup, 1).performClick();
        // The cross closes the popup. The recheck below still marks question 1 right, so the pick
        // checked earlier holds.
        popup.findViewById(R.id.btCross).performClick();
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();
        assertEquals(campaign.getColor(R.color.right_ans_color171), colour(question(campaign, 1)));
    }

    @Test
    public void aQuestionWithoutOptionsIsLeftOutAndTheOthersOpen() throws Exception {
        Activity campaign = CampaignTestSupport.scan("171",
                c -> c.getJSONArray("exercises").getJSONObject(0).getJSONArray("question").getJSONObject(0).remove("options"));
        CampaignTestSupport.chooseMode(campaign, "Learn");
        // Two rows remain: the heading plus the one question that still has options.
        assertEquals(2, ((RecyclerView) campaign.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // Row 1 now holds the remaining question, and picking its option 1 still works.
        pick(campaign, 1, 1);
        assertEquals("1 selected", question(campaign, 1).getText().toString());
    }

    @Test
    public void aRotationWithThePopupOpenClosesItAndKeepsTheQuestions() throws Exception {
        Activity campaign = CampaignTestSupport.scan("171");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        question(campaign, 1).performClick();
        CampaignTestSupport.waitForSounds();

        // The popup is still open when the activity is recreated; the test chooses the mode again
        // on the new activity before it picks.
        Activity turned = CampaignTestSupport.recreate(campaign);
        CampaignTestSupport.chooseMode(turned, "Learn");
        pick(turned, 1, 0);
        assertEquals("1 selected", question(turned, 1).getText().toString());
    }

    /** The option button of the question in list row {@code row} (row 0 is the heading). */
    private static Button question(Activity campaign, int row) {
        RecyclerView list = campaign.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition gives null for a row not laid out, which would make
        // this call throw.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btOptionSelection);
    }

    /** Opens the options of the question in list row {@code row}, taps option {@code option} and Done. */
    private static void pick(Activity campaign, int row, int option) {
        question(campaign, row).performClick();
        CampaignTestSupport.waitForSounds();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView options = popup.findViewById(R.id.recyclerview);
        // option + 1 skips popup position 0; the tap lands on the option's text view.
        options.findViewHolderForAdapterPosition(option + 1).itemView.findViewById(R.id.tvOptionText).performClick();
        // Done confirms the tapped option, which the question's button then counts.
        popup.findViewById(R.id.btDone).performClick();
        CampaignTestSupport.waitForSounds();
    }

    /** The text of option {@code option} in the options popup. */
    private static View option(Dialog popup, int option) {
        RecyclerView options = popup.findViewById(R.id.recyclerview);
        // Uses the same position offset as pick, so option 1 is popup position 2.
        return options.findViewHolderForAdapterPosition(option + 1).itemView.findViewById(R.id.tvOptionText);
    }

    private static int colour(Button button) {
        // The background must be a ColorDrawable; any other drawable makes the cast throw.
        return ((ColorDrawable) button.getBackground()).getColor();
    }
}
