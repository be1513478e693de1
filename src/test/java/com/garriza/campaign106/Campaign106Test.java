/*
 * Tests campaign 106, whose options are clickable text views. In Test mode a tapped option gets a
 * blue circle instead of a right or wrong colour, and only the last tapped option is sent to
 * ResultActivity. Campaign data that sets play_mode opens straight into that mode, with no mode
 * dialog and the mode switch hidden. In Learn mode a wrong tap turns red with the wrong sound, and
 * a right one turns green while the wrong one goes back to white.
 */
package com.garriza.campaign106;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Campaign106Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void testModeHidesRightAndWrongAndSendsTheLastAnswerToTheResults() throws Exception {
        Activity quiz = CampaignTestSupport.scan("106");
        CampaignTestSupport.chooseMode(quiz, "Test");
        View page = CampaignTestSupport.page((ViewPager) quiz.findViewById(R.id.viewPager), 0);
        View wrong = page.findViewById(R.id.tvOption2_2);   // 3 sides
        wrong.performClick();
        assertEquals(R.drawable.camp106_blue_circle, shadowOf(wrong.getBackground()).getCreatedFromResId());
        page.findViewById(R.id.tvOption2_1).performClick();   // 4 sides
        View check = quiz.findViewById(R.id.btCheck);
        assertTrue(check.isShown());
        check.performClick();

        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // Option 2_2 was tapped first and 2_1 last; the single recorded answer is 1, so the later
        // tap replaced the earlier one.
        assertEquals(Collections.singletonList(1), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void aPageThatFixesTheModeOpensInItWithoutAsking() throws Exception {
        // play_mode 1 opens in Test mode and 2 in Learn mode, as read from the page's mode
        // indicator text.
        assertEquals("TEST MODE", openedMode(1));
        assertEquals("LEARN MODE", openedMode(2));
    }

    private static String openedMode(int playMode) throws Exception {
        // The lambda sets play_mode on the campaign data before the screen is built.
        Activity quiz = CampaignTestSupport.scan("106", campaign -> campaign.put("play_mode", playMode));
        for (Fragment fragment : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()) {
            // Fails if any fragment is a mode dialog, which shows that no choice was asked for.
            assertFalse(fragment instanceof ModeDialogFragment);
        }
        // Looked up from the decor view, which spans the whole window and not only the content
        // view.
        View modeSwitch = quiz.getWindow().getDecorView().findViewById(R.id.btn_action_change_campaign_mode);
        assertFalse(modeSwitch.isShown());
        View page = CampaignTestSupport.page((ViewPager) quiz.findViewById(R.id.viewPager), 0);
        return ((TextView) page.findViewById(R.id.tv_mode_indicator)).getText().toString();
    }

    @Test
    public void learnModeColoursEachTapRightOrWrong() throws Exception {
        Activity quiz = CampaignTestSupport.scan("106");
        CampaignTestSupport.chooseMode(quiz, "Learn");
        View page = CampaignTestSupport.page((ViewPager) quiz.findViewById(R.id.viewPager), 0);
        View wrong = page.findViewById(R.id.tvOption2_2);
        View right = page.findViewById(R.id.tvOption2_1);

        wrong.performClick();
        assertEquals(R.drawable.red, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        right.performClick();
        assertEquals(R.drawable.green, shadowOf(right.getBackground()).getCreatedFromResId());
        // The right tap also clears the earlier wrong option's background back to white.
        assertEquals(R.drawable.white, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }
}
