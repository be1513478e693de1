/*
 * Covers the quiz result flow: the Test mode chosen in quiz 118 and the retest, the score screen
 * with its per-answer marks, sharing and the test history, and going back to a campaign list. The
 * screens share state through DataHolderResult.getInstance(), so each test sets the flags its
 * screen reads before building it. The last test resets the back flags it sets once it has checked
 * them. The result screen is always built from an intent whose context is a MainActivity built
 * first.
 */
package com.garriza.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void theChosenModeTakesEffectAfterItsCueAndARetestAsksForTheLevelAgain() throws Exception {
        // If the quiz has no ModeDialogFragment among its fragments, modes stays null and the test
        // fails at the next assertion.
        Activity quiz = CampaignTestSupport.scan("118");
        ListView modes = null;
        for (Fragment f : ((FragmentActivity) quiz).getSupportFragmentManager().getFragments()) {
            if (f instanceof ModeDialogFragment) modes = f.requireView().findViewById(R.id.list);
        }
        assertEquals("Test", ((TextView) modes.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        // Row 1 is the Test mode, as the assertion above checks, and clicking it starts the mode's
        // cue.
        modes.performItemClick(modes.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper runs all posted work, yet the level dialog must still be absent
        // because it waits for the cue to end.
        assertFalse("the level is asked before the cue ends", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        CampaignTestSupport.waitForSounds();
        assertTrue(DataHolderResult.getInstance().isTestMode());
        AlertDialog level = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(level.isShowing());
        level.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The retest button sits in the action bar's custom view, not in the activity's content
        // layout.
        View retest = ((AppCompatActivity) quiz).getSupportActionBar().getCustomView().findViewById(R.id.btn_action_reset_page);
        assertEquals("Retest", ((TextView) retest).getText().toString());
        retest.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Retest", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // A new level dialog must be shown after the retest, not the earlier one left showing.
        assertNotSame(level, ShadowDialog.getLatestDialog());
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void theResultCountsRightAnswersOnlySharesAPictureAndOpensTheTestHistory() throws Exception {
        // the home screen hands itself to the result screen as the keeper of the test history
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A stored result of 2 marks out of 4 for camp 1118, which the history page must later
        // show as "2 / 4".
        ContentValues test = new ContentValues();
        test.put("camp_id", 1118);
        test.put("book_id", 102);
        test.put("trackable_name", 118);
        test.put("marks", 2);
        test.put("total", 4);
        new MySQLiteHelper(home).getWritableDatabase().insert("testHistory", null, test);
        // what quiz 118 sets before it opens its result
        DataHolderResult.getInstance().setCampId(1118);
        DataHolderResult.getInstance().setShowTestHistory(true);
        Result result = new Result();
        // Answers are read as 1 = right, 0 = wrong and -1 = not answered, matching the marks array
        // below. Only the two 1s count, giving "Total score 2/4".
        result.setQuestions(new ArrayList<>(Arrays.asList("", "", "", "")));
        result.setUserAnswers(new ArrayList<>(Arrays.asList(1, 0, -1, 1)));
        Activity screen = Robolectric.buildActivity(ResultActivity.class,
                new Intent(home, ResultActivity.class).putExtra("result", result)).setup().get();

        assertEquals("Total score 2/4", ((TextView) screen.findViewById(R.id.btnScore)).getText().toString());
        RecyclerView rows = screen.findViewById(R.id.rlResultStatus);
        int[] marks = {R.drawable.right_result, R.drawable.wrong_result, R.drawable.not_answered, R.drawable.right_result};
        for (int i = 0; i < marks.length; i++) {
            // Answer i is checked at adapter position i + 1, one place past the start of the list.
            ImageView mark = rows.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.ivResult);
            assertEquals(marks[i], shadowOf(mark.getDrawable()).getCreatedFromResId());
        }

        screen.findViewById(R.id.ll_share).performClick();
        // Share opens a chooser for a result, and the actual ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared PNG is as wide as the window's decor view, so it is a picture of the whole
        // screen.
        assertEquals(screen.getWindow().getDecorView().getWidth(), BitmapFactory.decodeFile(picture.getPath()).getWidth());
        // Delivering the chooser's RESULT_OK makes the screen delete the picture file, and the
        // message below is the failure text.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertFalse("the shared picture is kept", picture.exists());

        screen.findViewById(R.id.ll_history).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), history.getComponent().getClassName());
        Activity table = Robolectric.buildActivity(ShareWebViewActivity.class, history).setup().get();
        WebView page = table.findViewById(R.id.wv_share);
        // The history table is handed to the WebView as HTML data, and the row inserted above must
        // appear in it.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<td>2 / 4</td>"));
    }

    @Test
    public void backFromAResultOpenedFromACampaignListReturnsToTheList() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Marks the result as opened from a campaign list, so back is expected to finish the
        // screen and set getBackToCampList to 1.
        DataHolderResult.getInstance().setBackToCampFromCamp(1);
        Result result = new Result();
        result.setQuestions(new ArrayList<>(Arrays.asList("")));
        result.setUserAnswers(new ArrayList<>(Arrays.asList(1)));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class,
                new Intent(home, ResultActivity.class).putExtra("result", result)).setup().get();
        screen.onBackPressed();
        // The flag is set back to 0 right after use, and the list flag likewise at the end, so the
        // shared instance doesn't keep them.
        DataHolderResult.getInstance().setBackToCampFromCamp(0);
        assertTrue("back leaves the result screen", screen.isFinishing());
        assertEquals(1, DataHolderResult.getInstance().getBackToCampList());
        DataHolderResult.getInstance().setBackToCampList(0);
    }
}
