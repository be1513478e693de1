/*
 * Robolectric tests of campaign 176, where an option from the rvExercise list is dragged onto the
 * tvAnswer box. The drag helper long-presses an option row, then sends the box a drag-start and a
 * drop. In Learn mode the box then shows the option's value with a right or wrong background and
 * sound. In Test mode it shows a neutral attempted background instead. The Check button acts as
 * Answer in Test mode: it shows a FilterDialog while nothing has been dropped, then starts
 * ResultActivity with a Result.
 */
package com.garriza.campaign176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.widget.Button;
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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign176Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnModeDropShowsTheAnswerRightOrWrongWithTheMatchingSound() throws Exception {
        Activity campaign = CampaignTestSupport.scan("176");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        TextView box = campaign.findViewById(R.id.tvAnswer);

        drag(campaign, 0);
        assertEquals("6", box.getText().toString());
        // Backgrounds are compared by the drawable resource they were created from.
        assertEquals(R.drawable.camp176_incorrect_answer_bg, shadowOf(box.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // A second drop on the same box replaces the first answer, its background and its sound.
        drag(campaign, 1);
        assertEquals("7", box.getText().toString());
        assertEquals(R.drawable.camp176_correct_answer_bg, shadowOf(box.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void testModeDropHidesRightOrWrongAndAnswerOpensTheResultsOnceAnswered() throws Exception {
        Activity campaign = CampaignTestSupport.scan("176");
        CampaignTestSupport.chooseMode(campaign, "Test");
        Button answer = campaign.findViewById(R.id.btCheck);

        answer.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FilterDialog);
        assertNull(shadowOf(campaign).getNextStartedActivity());

        drag(campaign, 1);
        TextView box = campaign.findViewById(R.id.tvAnswer);
        assertEquals(R.drawable.camp176_question_attempted_bg, shadowOf(box.getBackground()).getCreatedFromResId());
        // Test mode plays its own sound in place of the right or wrong one.
        assertEquals(R.raw.audio_on_test, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
        answer.performClick();
        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = results.getParcelableExtra("result");
        // Option 1 was dropped, so the answers are expected to be [1].
        assertEquals(Arrays.asList(1), result.getUserAnswers());
    }

    /** Long-presses option {@code option} and lets it go over the answer box. */
    private static void drag(Activity campaign, int option) {
        RecyclerView options = campaign.findViewById(R.id.rvExercise);
        // The long press is the only step that names the option; the drag events below are the
        // same for every option.
        options.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.rlListItem).performLongClick();
        TextView box = campaign.findViewById(R.id.tvAnswer);
        // The drag-start comes first, as in a real drag, and neither event carries local state.
        box.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        box.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        // Waits for the sound the drop starts, so the caller can read the box and the player.
        CampaignTestSupport.waitForSounds();
    }
}
