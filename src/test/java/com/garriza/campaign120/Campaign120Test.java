/*
 * Robolectric test for page 120, a word shown in one grid with a blank cell and letter choices in
 * another grid. It taps the blank cell, then a wrong and a right letter, checking the cell's text,
 * background resource and feedback sound each time, and finally resets through the menu. tap
 * clicks a grid child by position and idles the main looper; cell reads the text view inside a
 * grid child.
 */
package com.garriza.campaign120;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Campaign120Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void aWrongLetterGetsARedBorderTheRightOneTurnsGreenAndResetEmptiesTheBox() throws Exception {
        Activity campaign = CampaignTestSupport.scan("120");
        View page = ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(0).requireView();
        GridView word = page.findViewById(R.id.gvQuestion);
        GridView letters = page.findViewById(R.id.gvAnswers);
        // Cells 0 and 2 show C and T; cell 1 is the blank to fill.
        assertEquals("C", cell(word, 0).getText().toString());
        assertEquals("T", cell(word, 2).getText().toString());

        // The blank cell is selected first so the chosen letter goes into it.
        tap(word, 1);
        // Letter 1 puts O into the blank, which is wrong.
        tap(letters, 1);
        assertEquals("O", cell(word, 1).getText().toString());
        assertEquals(R.drawable.tv_wrong_border, shadowOf(cell(word, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // Letter 0 puts A into the same cell, replacing O, and it is right.
        tap(letters, 0);
        assertEquals("A", cell(word, 1).getText().toString());
        assertEquals(R.drawable.tv_right, shadowOf(cell(word, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        shadowOf(campaign).clickMenuItem(R.id.action_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset empties the cell and restores its plain boundary background.
        assertEquals("", cell(word, 1).getText().toString());
        assertEquals(R.drawable.tv_question_boundary, shadowOf(cell(word, 1).getBackground()).getCreatedFromResId());
    }

    private static void tap(GridView grid, int position) {
        // The position is passed as the id too.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView cell(GridView grid, int position) {
        // getChildAt counts only children that exist on screen, so positions match cells while the
        // whole grid is laid out.
        return grid.getChildAt(position).findViewById(R.id.tvQuestion);
    }
}
