/*
 * Robolectric tests of the letter grid of campaign 175, where the child taps letters and Check
 * marks the selection against the listed words. Taps and Check go through helpers that wait for
 * sounds. The letter helper reads a cell's text view by its adapter position in the grid. The
 * first test checks a wrong selection first and then a found one, including that the cell marked
 * wrong earlier returns to the default colour. Other tests cover an exercise without questions and
 * a recreated activity.
 */
package com.garriza.campaign175;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Campaign175Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void checkTurnsAFoundWordGreenAndAnyOtherSelectionRed() throws Exception {
        Activity campaign = CampaignTestSupport.scan("175");
        // The word list shows each word on its own line.
        assertEquals("CAT\nDOG", ((TextView) campaign.findViewById(R.id.tvWords)).getText().toString());

        tap(campaign, 3);
        tap(campaign, 4);
        check(campaign);
        // The selection of cells 3 and 4 is marked wrong in both cells and plays the incorrect
        // sound.
        assertEquals(campaign.getColor(R.color.wrong_ans_color175), colour(letter(campaign, 3)));
        assertEquals(campaign.getColor(R.color.wrong_ans_color175), colour(letter(campaign, 4)));
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        tap(campaign, 0);
        tap(campaign, 1);
        tap(campaign, 2);
        check(campaign);
        // Cells 0 to 2 form the selection the test expects to be a found word; each one must turn
        // the right colour.
        for (int cell = 0; cell < 3; cell++) {
            assertEquals(campaign.getColor(R.color.right_ans_color175), colour(letter(campaign, cell)));
        }
        // Cell 3 was marked wrong by the first check and is back to the default colour after the
        // second.
        assertEquals(campaign.getColor(R.color.default_state_background_cell), colour(letter(campaign, 3)));
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aCampaignWhoseOnlyExerciseHasNoQuestionsOpensEmpty() throws Exception {
        Activity campaign = CampaignTestSupport.scan("175",
                c -> c.getJSONArray("exercises").getJSONObject(0).remove("questions"));
        assertEquals(0, ((MainActivity) campaign).getCampData().getExercises().size());
    }

    @Test
    public void checkAfterARotationMarksTheShownPage() throws Exception {
        // The activity is recreated right after scanning, before any tap.
        Activity campaign = CampaignTestSupport.recreate(CampaignTestSupport.scan("175"));
        tap(campaign, 3);
        check(campaign);
        assertEquals(campaign.getColor(R.color.wrong_ans_color175), colour(letter(campaign, 3)));
    }

    private static TextView letter(Activity campaign, int cell) {
        RecyclerView grid = campaign.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.tvLetter);
    }

    private static void tap(Activity campaign, int cell) {
        letter(campaign, cell).performClick();
        CampaignTestSupport.waitForSounds();
    }

    private static void check(Activity campaign) {
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();
    }

    private static int colour(TextView letter) {
        // The cast fails if the letter's background is not a plain colour.
        return ((ColorDrawable) letter.getBackground()).getColor();
    }
}
