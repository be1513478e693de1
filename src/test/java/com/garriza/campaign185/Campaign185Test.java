/*
 * Tests campaign 185's letter grid. Typing into cells and pressing check colours each cell right
 * or wrong, an exercise without question_number still shows its grid, and a non-numeric row count
 * opens no screen. cell fetches a grid EditText by adapter position, and colour reads its
 * background as a ColorDrawable.
 */
package com.garriza.campaign185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Campaign185Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void checkTurnsARightLetterGreenAndAWrongOneRed() throws Exception {
        Activity campaign = CampaignTestSupport.scan("185");
        // Cell 1 starts out holding "A", so the grid is filled before any typing.
        assertEquals("A", cell(campaign, 1).getText().toString());

        // Lowercase "c" in cell 0 is expected to pass, while "X" in cell 3 fails and must stay in
        // the cell after the check.
        cell(campaign, 0).setText("c");
        cell(campaign, 3).setText("X");
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();

        assertEquals(campaign.getColor(R.color.right_ans_color175), colour(cell(campaign, 0)));
        assertEquals(campaign.getColor(R.color.wrong_ans_color175), colour(cell(campaign, 3)));
        assertEquals("X", cell(campaign, 3).getText().toString());
    }

    @Test
    public void anExerciseWithoutAQuestionNumberStillShowsItsGrid() throws Exception {
        Activity campaign = CampaignTestSupport.scan("185",
                c -> c.getJSONArray("exercises").getJSONObject(0).remove("question_number"));
        assertEquals("A", cell(campaign, 1).getText().toString());
    }

    @Test
    public void aPageWhoseRowCountIsNotANumberOpensNoScreen() throws Exception {
        // scanScreen returns the scanner activity itself; a row count of "three" must leave no
        // started activity, which getNextStartedActivity reports as null.
        Activity scanner = CampaignTestSupport.scanScreen("185", c -> c.getJSONArray("exercises").getJSONObject(0).put("row", "three"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    private static EditText cell(Activity campaign, int position) {
        RecyclerView grid = campaign.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // every position asked for must already be laid out.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvLetter);
    }

    private static int colour(EditText cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }
}
