/*
 * Robolectric tests for the page-113 campaign screen, each opened by scanning the page through
 * CampaignTestSupport after TestHost.prepare has set up the host before every test. The tests
 * click views on the first pager page or the action bar, then check what is shown, which raw sound
 * the shared PlayingAudio player last loaded and which activity was started next. The scan helpers
 * take an optional edit of the page's JSON, which two tests use to copy exercises or drop the
 * title, so the screen's handling of that data is exercised without changing the page files.
 */
package com.garriza.campaign113;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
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

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Campaign113Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void testModeHidesRightAndWrongAndSendsTheLastPictureToTheResults() throws Exception {
        // Test mode is chosen after the scan, so every view below comes from the pager's first
        // page in that mode.
        Activity letters = CampaignTestSupport.scan("113");
        CampaignTestSupport.chooseMode(letters, "Test");
        View page = CampaignTestSupport.page((ViewPager) letters.findViewById(R.id.pager), 0);
        page.findViewById(R.id.ivOption1).performClick();   // apple for A
        page.findViewById(R.id.ivOption3).performClick();   // cat for A
        // In Test mode a tap gives no wrong mark, unlike Learn mode in the next test.
        assertFalse(page.findViewById(R.id.ivInCorrect).isShown());
        View check = letters.findViewById(R.id.btCheck);
        assertTrue(check.isShown());
        // Check ends the quiz and starts the next activity, which the shadow records instead of
        // launching.
        check.performClick();

        Intent results = shadowOf(letters).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // The expected answers hold one entry: the value the screen records for the picture tapped
        // last on page 0.
        assertEquals(Collections.singletonList(0), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void learnModeMarksEachPictureRightOrWrong() throws Exception {
        Activity letters = CampaignTestSupport.scan("113");
        CampaignTestSupport.chooseMode(letters, "Learn");
        View page = CampaignTestSupport.page((ViewPager) letters.findViewById(R.id.pager), 0);

        page.findViewById(R.id.ivOption2).performClick();   // ball for A
        assertTrue(page.findViewById(R.id.ivInCorrect).isShown());
        assertFalse(page.findViewById(R.id.ivCorrect).isShown());
        // The shadow of PlayingAudio's shared player shows which raw sound the latest tap chose.
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        page.findViewById(R.id.ivOption1).performClick();   // apple for A
        assertTrue(page.findViewById(R.id.ivCorrect).isShown());
        assertFalse(page.findViewById(R.id.ivInCorrect).isShown());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aRestartAfterPagingOnResetsTheQuizWithoutCrashing() throws Exception {
        Activity letters = CampaignTestSupport.scan("113", c -> {
            // Two copies of exercise 0 are appended, each parsed anew from its string so the array
            // holds distinct objects, which gives the pager an item 2 to jump to.
            JSONArray exercises = c.getJSONArray("exercise");
            exercises.put(new JSONObject(exercises.getJSONObject(0).toString()));
            exercises.put(new JSONObject(exercises.getJSONObject(0).toString()));
        });
        CampaignTestSupport.chooseMode(letters, "Learn");
        ViewPager pager = letters.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);   // the pager lets page 0 go
        // Idling the main looper lets the pager finish the jump before the reset is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AppCompatActivity) letters).getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test passes only if the confirmed reset brings the pager back to item 0 and nothing
        // threw along the way.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aPageWithoutItsTitleOpensNoScreen() throws Exception {
        // scanScreen returns the scanning activity itself; without campaign_title no next activity
        // may be started.
        Activity scanner = CampaignTestSupport.scanScreen("113", c -> c.remove("campaign_title"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }
}
