/*
 * Tests the fill-in-the-blank campaign 109. Each page has one EditText, found by its position
 * inside llCenter; text is set directly and the page's bCheck button checks it. In Test mode the
 * check on the last page sends all answers to ResultActivity. In Learn mode a wrong word gets the
 * incorrect background, the wrong sound and an icon at the right end, and touching that icon opens
 * a dialog with the right word. Further tests cover case-sensitive matching and typed text
 * surviving a pause and resume after the results.
 */
package com.garriza.campaign109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.DataHolderResult;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Campaign109Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void testModeSendsARightAndAWrongBlankToTheResults() throws Exception {
        Activity blanks = CampaignTestSupport.scan("109");
        CampaignTestSupport.chooseMode(blanks, "Test");
        ViewPager pager = blanks.findViewById(R.id.viewPager);
        blank(CampaignTestSupport.page(pager, 0)).setText("three");
        blanks.findViewById(R.id.ibRight).performClick();
        blank(CampaignTestSupport.page(pager, 1)).setText("blue");   // the picture is red
        blanks.findViewById(R.id.ibRight).performClick();
        View last = CampaignTestSupport.page(pager, 2);
        blank(last).setText("cat");
        View answer = last.findViewById(R.id.bCheck);
        // The check button sits on the last page itself and must be both visible and enabled once
        // every blank is filled.
        assertTrue(answer.isShown() && answer.isEnabled());
        answer.performClick();

        Intent results = shadowOf(blanks).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        // Three blanks: "three" and "cat" are right (1) and "blue" is wrong (0).
        assertEquals(Arrays.asList(1, 0, 1), ((Result) results.getParcelableExtra("result")).getUserAnswers());
    }

    @Test
    public void learnModeMarksTheBlankAndShowsTheRightWordBehindItsIcon() throws Exception {
        Activity blanks = CampaignTestSupport.scan("109");
        CampaignTestSupport.chooseMode(blanks, "Learn");
        View page = CampaignTestSupport.page((ViewPager) blanks.findViewById(R.id.viewPager), 0);
        EditText blank = blank(page);
        View check = page.findViewById(R.id.bCheck);

        blank.setText("four");
        check.performClick();
        assertEquals(R.drawable.incorrect_result_background109, shadowOf(blank.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
        // Index 2 of getCompoundDrawables is the right-hand drawable, where a wrong answer puts an
        // icon.
        assertNotNull(blank.getCompoundDrawables()[2]);
        // A touch near the right edge lands on that icon, and the dialog it opens must show the
        // expected word.
        tapRightEdge(blank);
        Dialog rightWord = ShadowDialog.getLatestDialog();
        assertEquals("three", ((TextView) rightWord.findViewById(R.id.tv_message)).getText().toString());
        // Closes the dialog before the next try.
        rightWord.findViewById(R.id.btnYes).performClick();

        // Without the case-sensitive flag, "Three" is accepted for "three".
        blank.setText("Three");
        check.performClick();
        assertEquals(R.drawable.correct_result_background109, shadowOf(blank.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aCaseSensitiveBlankTakesOnlyTheExactWord() throws Exception {
        Activity blanks = CampaignTestSupport.scan("109",
                campaign -> campaign.getJSONArray("questions").getJSONObject(0).put("answer_case_sensitive", 1));
        CampaignTestSupport.chooseMode(blanks, "Learn");
        View page = CampaignTestSupport.page((ViewPager) blanks.findViewById(R.id.viewPager), 0);
        EditText blank = blank(page);

        blank.setText("Three");
        page.findViewById(R.id.bCheck).performClick();
        assertEquals(R.drawable.incorrect_result_background109, shadowOf(blank.getBackground()).getCreatedFromResId());

        blank.setText("three");
        page.findViewById(R.id.bCheck).performClick();
        assertEquals(R.drawable.correct_result_background109, shadowOf(blank.getBackground()).getCreatedFromResId());
    }

    @Test
    public void anAnswerTypedInLearnModeAfterTheResultsSurvivesAPause() throws Exception {
        Activity blanks = CampaignTestSupport.scan("109");
        CampaignTestSupport.chooseMode(blanks, "Test");
        DataHolderResult.getInstance().setTakeReTest(true);   // "Learn mode" on the results screen
        DataHolderResult.getInstance().setChangeToLearnMode(true);
        pauseAndResume(blanks);
        ViewPager pager = blanks.findViewById(R.id.viewPager);
        blank(CampaignTestSupport.page(pager, 0)).setText("three");

        // A second pause and resume must not clear the blank; the typed text is expected back on
        // page 0.
        pauseAndResume(blanks);
        assertEquals("three", blank(CampaignTestSupport.page(pager, 0)).getText().toString());
    }

    private static void pauseAndResume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // Calls the lifecycle methods directly through the instrumentation, without stopping or
        // recreating the activity, so the same view objects stay in place.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The answer box of the page's only blank. */
    private static EditText blank(View page) {
        // Child 0 of llCenter is the row holding the blank, and child 1 of that row is the
        // EditText; any other layout order makes these casts throw ClassCastException.
        LinearLayout row = (LinearLayout) ((LinearLayout) page.findViewById(R.id.llCenter)).getChildAt(0);
        return (EditText) row.getChildAt(1);
    }

    private static void tapRightEdge(View view) {
        // Idles first so the EditText has been laid out, since its width decides where the touch
        // goes.
        shadowOf(Looper.getMainLooper()).idle();
        // Two pixels in from the right edge at half height; a width of 300 gives x 298.
        float x = view.getWidth() - 2;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
