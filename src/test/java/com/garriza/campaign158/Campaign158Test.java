/*
 * Robolectric tests of the part-by-part maths answers of campaign 158, in Learn and Test modes.
 * Each part is a button in llParts that opens a dialog of options. The choose helper opens that
 * dialog, waits for sounds and touches the text of one option; the button then shows the picked
 * value. In Learn mode, Check colours each part right or wrong and sets the incorrect or the
 * correct sound. In Test mode, the same button opens a FilterDialog while parts are untouched;
 * otherwise it starts ResultActivity with a Result.
 */
package com.garriza.campaign158;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
public class Campaign158Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnModeCheckMarksEachPartRightOrWrongWithTheMatchingSound() throws Exception {
        Activity campaign = CampaignTestSupport.scan("158");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        Button sum = part(campaign, 0);
        Button difference = part(campaign, 1);
        // An untouched part shows the Select Option placeholder.
        assertEquals("Select Option", sum.getText().toString());

        choose(sum, 1);
        choose(difference, 1);
        assertEquals("5", sum.getText().toString());
        assertEquals("2", difference.getText().toString());
        campaign.findViewById(R.id.btCheck).performClick();

        assertEquals(campaign.getColor(R.color.right_ans_color158), colour(sum));
        assertEquals(campaign.getColor(R.color.wrong_ans_color158), colour(difference));
        // One wrong part is enough for the incorrect sound, even though the other part is right.
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // Changing only the wrong part and checking again turns it right and plays the correct
        // sound.
        choose(difference, 0);
        campaign.findViewById(R.id.btCheck).performClick();
        assertEquals(campaign.getColor(R.color.right_ans_color158), colour(difference));
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void testModeAnswerAsksForUntouchedQuestionsThenOpensTheResults() throws Exception {
        Activity campaign = CampaignTestSupport.scan("158");
        CampaignTestSupport.chooseMode(campaign, "Test");
        Button answer = campaign.findViewById(R.id.btCheck);

        answer.performClick();
        // With nothing chosen, the FilterDialog shows and no results screen starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterDialog);
        assertNull(shadowOf(campaign).getNextStartedActivity());

        choose(part(campaign, 0), 1);
        choose(part(campaign, 1), 0);
        answer.performClick();
        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = results.getParcelableExtra("result");
        // The results carry the user answers as a list, which the test expects to be [1] after
        // picking options 1 and 0.
        assertEquals(Arrays.asList(1), result.getUserAnswers());
    }

    private static Button part(Activity campaign, int index) {
        LinearLayout parts = campaign.findViewById(R.id.llParts);
        // Each child of llParts is one part, and its option button is found inside that child.
        return parts.getChildAt(index).findViewById(R.id.btnPartOption);
    }

    /** Opens the part's options and touches the {@code index}th one. */
    private static void choose(Button part, int index) {
        part.performClick();
        // The options dialog is the most recently shown dialog, the one opened by the click above.
        Dialog options = ShadowDialog.getLatestDialog();
        CampaignTestSupport.waitForSounds();
        RecyclerView list = options.findViewById(R.id.rvOptions);
        View option = list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.tvMathOptionsTextView);
        long now = SystemClock.uptimeMillis();
        // The option is picked by a touch-down at (10,10) on its text, not by a click.
        option.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Waits again, so sounds started by the pick finish before the caller reads the button.
        CampaignTestSupport.waitForSounds();
    }

    private static int colour(View view) {
        // The background must be a ColorDrawable; any other drawable makes the cast throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
