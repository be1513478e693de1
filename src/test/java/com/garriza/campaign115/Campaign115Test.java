/*
 * Robolectric test for page 115, where choosing an animal name from a list fills an answer box
 * under the question. The question and answer views live in the first fragment of the activity,
 * while the list belongs to the activity layout, so each is looked up in its own place. The test
 * clicks list rows by position, checks the answer's text, background resource and feedback sound,
 * resets through the action menu and then repeats a choice and a reset after
 * CampaignTestSupport.recreate, which rebuilds the screen as a rotation would.
 */
package com.garriza.campaign115;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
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
public class Campaign115Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void pickingTheAnimalMarksTheAnswerRedOrGreenAndResetClearsIt() throws Exception {
        Activity campaign = CampaignTestSupport.scan("115");
        ListView options = campaign.findViewById(R.id.llOptions);
        // The answer box belongs to the first fragment's view, so it is found there rather than in
        // the activity.
        TextView answer = ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.tvAnswer);
        assertEquals("It says meow.", ((TextView) ((FragmentActivity) campaign).getSupportFragmentManager()
                .getFragments().get(0).requireView().findViewById(R.id.tvQuestion)).getText().toString());

        // performItemClick takes the row view, its position and an id; position 1 is Dog, the
        // wrong answer here.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals("Dog", answer.getText().toString());
        assertEquals(R.drawable.option_item_red_background, shadowOf(answer.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        options.performItemClick(options.getChildAt(0), 0, 0);
        assertEquals("Cat", answer.getText().toString());
        assertEquals(R.drawable.option_item_green_background, shadowOf(answer.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // The reset is reached through the menu item, which opens a confirmation dialog.
        shadowOf(campaign).clickMenuItem(R.id.action_reset_page);
        Dialog reset = ShadowDialog.getLatestDialog();
        assertFalse(reset.findViewById(R.id.btnFirst).isShown());   // only No and Yes
        reset.findViewById(R.id.btnYes).performClick();
        // After Yes the answer text is empty and its background is back to the plain resource.
        assertEquals("", answer.getText().toString());
        assertEquals(R.drawable.text_view_background, shadowOf(answer.getBackground()).getCreatedFromResId());

        // The recreated activity has new views, so the list and the answer box are looked up again
        // and the old ones are not used.
        Activity turned = CampaignTestSupport.recreate(campaign);          // the same after a rotation
        ListView turnedOptions = turned.findViewById(R.id.llOptions);
        turnedOptions.performItemClick(turnedOptions.getChildAt(0), 0, 0);
        TextView turnedAnswer = ((FragmentActivity) turned).getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.tvAnswer);
        assertEquals("Cat", turnedAnswer.getText().toString());
        shadowOf(turned).clickMenuItem(R.id.action_reset_page);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // A reset in the rebuilt screen must clear the answer chosen there, showing the reset is
        // wired to the new views.
        assertEquals("", turnedAnswer.getText().toString());
    }
}
