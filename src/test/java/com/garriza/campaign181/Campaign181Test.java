/*
 * Drives campaign 181 through its UI. It covers a page of part buttons whose options open in a
 * dialog, a page of questions picked from pop-up lists, and a drag-and-drop page, each judged by
 * its right or wrong colours, sound or background. A second test edits the campaign JSON before
 * the scan, recreates the screen as a rotation would and then resets. A third resets from the last
 * page after leaving the app and coming back while the end dialog is open. The helpers check,
 * choose, question, pick and colour wrap each tap together with CampaignTestSupport.waitForSounds,
 * so every assertion reads the state left after the wait.
 */
package com.garriza.campaign181;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Campaign181Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void partsAndPickPagesAreMarkedOnCheckAndTheDragPageOnDrop() throws Exception {
        Activity campaign = CampaignTestSupport.scan("181");

        LinearLayout parts = campaign.findViewById(R.id.llParts);
        Button sum = parts.getChildAt(0).findViewById(R.id.btnPartOption);
        Button difference = parts.getChildAt(1).findViewById(R.id.btnPartOption);
        // Both parts get option 1; after the check the first part is coloured right and the second
        // wrong, and with a part wrong the sound left in the shared player is the incorrect one.
        choose(sum, 1);
        choose(difference, 1);
        check(campaign);
        assertEquals(campaign.getColor(R.color.right_ans_color158), colour(sum));
        assertEquals(campaign.getColor(R.color.wrong_ans_color158), colour(difference));
        // PlayingAudio.mediaPlayer is read through its Robolectric shadow, and getSourceResId
        // gives the raw resource last set as its source.
        assertEquals(R.raw.incorrect, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // ivRightSwipe181 moves to the next page; the wait comes before any view of that page is
        // looked up.
        campaign.findViewById(R.id.ivRightSwipe181).performClick();
        CampaignTestSupport.waitForSounds();
        // Row 1 gets option 0 and row 2 gets option 1, and both rows are then expected in the
        // right-answer colour.
        pick(campaign, 1, 0);
        pick(campaign, 2, 1);
        check(campaign);
        assertEquals(campaign.getColor(R.color.right_ans_color171), colour(question(campaign, 1)));
        assertEquals(campaign.getColor(R.color.right_ans_color171), colour(question(campaign, 2)));
        assertEquals(R.raw.on_correct_answer, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        campaign.findViewById(R.id.ivRightSwipe181).performClick();
        CampaignTestSupport.waitForSounds();
        RecyclerView options = campaign.findViewById(R.id.rvExercise);
        // A long click on the list item at adapter position 1 starts the drag. The answer box then
        // receives a started event and a drop event built with DragEventBuilder, after which it
        // must show "7" on the correct-answer background.
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlListItem).performLongClick();
        TextView box = campaign.findViewById(R.id.tvAnswer);
        box.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        box.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        assertEquals("7", box.getText().toString());
        // getCreatedFromResId tells which drawable resource the background was inflated from.
        assertEquals(R.drawable.camp176_correct_answer_bg, shadowOf(box.getBackground()).getCreatedFromResId());
    }

    @Test
    public void resetAfterARotationClearsTheShownPartsAndGivesEachOrderingPageItsOwnSentences() throws Exception {
        // The callback copies the first question of exercise 5 into a new entry with two other
        // sentences and answers, so that exercise holds two ordering lists. recreate then rebuilds
        // the screen before anything is touched.
        Activity campaign = CampaignTestSupport.recreate(CampaignTestSupport.scan("181", mixed -> {
            JSONArray lists = mixed.getJSONArray("exercises").getJSONObject(5).getJSONArray("questions");
            lists.put(new JSONObject(lists.getJSONObject(0).toString())
                    .put("question", new JSONArray("[\"I eat dinner.\", \"I sleep.\"]")).put("answer", new JSONArray("[\"1\", \"2\"]")));
        }));
        Button sum = ((LinearLayout) campaign.findViewById(R.id.llParts)).getChildAt(0).findViewById(R.id.btnPartOption);
        // The part's text before anything is chosen is the blank value that the reset must bring
        // back.
        String blank = sum.getText().toString();
        choose(sum, 1);
        assertNotEquals(blank, sum.getText().toString());
        shadowOf(campaign).clickMenuItem(R.id.action_reset_page);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        CampaignTestSupport.waitForSounds();
        assertEquals(blank, sum.getText().toString());
        // Five forward swipes reach page index 5, the page built from exercise 5.
        for (int page = 0; page < 5; page++) {
            campaign.findViewById(R.id.ivRightSwipe181).performClick();
            CampaignTestSupport.waitForSounds();
        }
        RecyclerView morning = CampaignTestSupport.page(campaign.findViewById(R.id.pager), 5).findViewById(R.id.rvExercise);
        assertEquals("I eat breakfast.", ((TextView) morning.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvQuestionItem)).getText().toString());
    }

    @Test
    public void resetFromTheLastPageRunsAfterLeavingTheAppWithTheEndDialogOpen() throws Exception {
        Activity campaign = CampaignTestSupport.scan("181");
        ViewPager pager = campaign.findViewById(R.id.pager);
        // Jumps to the last page without animation, then idles the main looper so the page change
        // and layout settle before the swipe.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // A drag from 80% to 20% of the width on the last page, which has no page after it, is
        // expected to bring up the end dialog.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.2f, y, 0));
        CampaignTestSupport.waitForSounds();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // the end dialog

        Instrumentation host = InstrumentationRegistry.getInstrumentation();   // away from the app and back
        // Pause, stop, restart, start and resume in this order imitate leaving the app and
        // returning while that dialog is still open.
        host.callActivityOnPause(campaign);
        host.callActivityOnStop(campaign);
        host.callActivityOnRestart(campaign);
        host.callActivityOnStart(campaign);
        host.callActivityOnResume(campaign);
        shadowOf(campaign).clickMenuItem(R.id.action_reset_page);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        CampaignTestSupport.waitForSounds();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Taps btCheck and waits, so colours and sounds are set before the caller asserts.
     */
    private static void check(Activity campaign) {
        campaign.findViewById(R.id.btCheck).performClick();
        CampaignTestSupport.waitForSounds();
    }

    /** Opens a part's options and touches the {@code index}th one. */
    private static void choose(Button part, int index) {
        // Only an ACTION_DOWN is dispatched to the option's text view, with no up event, so the
        // option has to react to the down alone for the later asserts to hold.
        part.performClick();
        CampaignTestSupport.waitForSounds();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvOptions);
        View option = list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.tvMathOptionsTextView);
        long now = SystemClock.uptimeMillis();
        option.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        CampaignTestSupport.waitForSounds();
    }

    /** The option button of the question in list row {@code row} of the pick page. */
    private static Button question(Activity campaign, int row) {
        RecyclerView list = campaign.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btOptionSelection);
    }

    /** Opens the options of the question in list row {@code row}, taps option {@code option} and Done. */
    private static void pick(Activity campaign, int row, int option) {
        question(campaign, row).performClick();
        CampaignTestSupport.waitForSounds();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView options = popup.findViewById(R.id.recyclerview);
        // Adapter position option + 1 is used, so position 0 of the pop-up list is never tapped
        // and option 0 means the second row.
        options.findViewHolderForAdapterPosition(option + 1).itemView.findViewById(R.id.tvOptionText).performClick();
        popup.findViewById(R.id.btDone).performClick();
        CampaignTestSupport.waitForSounds();
    }

    /**
     * Casts the background to ColorDrawable, so a button drawn with any other drawable type makes
     * this throw ClassCastException.
     */
    private static int colour(Button button) {
        return ((ColorDrawable) button.getBackground()).getColor();
    }
}
