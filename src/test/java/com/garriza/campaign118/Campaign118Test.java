package com.garriza.campaign118;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.CampaignTestSupport;
import com.garriza.rebook.TestHost;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MySQLiteHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Campaign118Test {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnCheckMarksAWrongChoiceRedWithACrossAndARightOneGreenWithATick() throws Exception {
        Activity campaign = CampaignTestSupport.scan("118");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        TextView check = campaign.findViewById(R.id.btCheck);
        assertEquals("Check", check.getText().toString());

        RecyclerView triangle = page(campaign, 0);
        tap(option(triangle, "4"));
        tap(check);
        assertChecked(triangle, "4", R.color.wrong_ans_color118, R.drawable.wrong);
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        tap(campaign.findViewById(R.id.ibRight));
        RecyclerView circle = page(campaign, 1);
        tap(option(circle, "Round"));
        tap(check);
        assertChecked(circle, "Round", R.color.right_ans_color118, R.drawable.right);
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aFinishedTestOpensTheResultAndIsStoredInTheTestHistory() throws Exception {
        // the home screen hands itself to the campaign as the keeper of the test history
        Activity home = Robolectric.buildActivity(com.garriza.ui.MainActivity.class).setup().get();
        Activity campaign = CampaignTestSupport.scan("118");
        CampaignTestSupport.chooseMode(campaign, "Test");

        AlertDialog level = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) level.findViewById(R.id.tv_no_of_question)).getText().toString());
        level.findViewById(R.id.rb_difficult_level_medium).performClick();
        tap(level.getButton(AlertDialog.BUTTON_POSITIVE));
        TextView timer = campaign.findViewById(R.id.tv_timerr);
        assertEquals("01:59", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:58", timer.getText().toString());

        TextView answer = campaign.findViewById(R.id.btCheck);
        assertEquals(View.INVISIBLE, answer.getVisibility());
        tap(option(page(campaign, 0), "3"));
        tap(campaign.findViewById(R.id.ibRight));
        assertEquals("Answer", answer.getText().toString());
        assertEquals(View.VISIBLE, answer.getVisibility());
        tap(option(page(campaign, 1), "Square"));
        tap(answer);

        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        Result result = results.getParcelableExtra("result");
        assertEquals(Arrays.asList(1, 0), result.getUserAnswers());

        // the home screen's database service stores the test, then each question's answer
        for (int i = 0; i < 100 && statuses(home).size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(1, 2), statuses(home));
        String history = new DBSource().getTestHistoryData(home, 1118);
        assertNotNull("no test stored for campaign 1118", history);
        JSONArray tests = new JSONObject(history).getJSONArray("TestResult");
        assertEquals(1, tests.length());
        JSONObject test = tests.getJSONObject(0);
        assertEquals(1, test.getInt("marks"));
        assertEquals(2, test.getInt("total"));
        assertEquals(1, test.getInt("level"));
        assertEquals(118, test.getInt("page_no"));
    }

    /** The stored per-question results: 1 right, 2 wrong, 0 not answered. */
    private static List<Integer> statuses(Context context) {
        List<Integer> statuses = new ArrayList<>();
        try (Cursor c = new MySQLiteHelper(context).getReadableDatabase().rawQuery(
                "SELECT status FROM testResult ORDER BY question_no", null)) {
            while (c.moveToNext()) {
                statuses.add(c.getInt(0));
            }
        }
        return statuses;
    }

    private static RecyclerView page(Activity campaign, int index) {
        return ((FragmentActivity) campaign).getSupportFragmentManager().getFragments().get(index).requireView()
                .findViewById(R.id.recyclerview);
    }

    /** The text of the option row that shows {@code text}. */
    private static View option(RecyclerView options, String text) {
        return row(options, text).findViewById(R.id.tvOptionText);
    }

    private static View row(RecyclerView options, String text) {
        for (int i = 1; i < options.getAdapter().getItemCount(); i++) {
            options.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (text.contentEquals(((TextView) row.findViewById(R.id.tvOptionText)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private static void assertChecked(RecyclerView options, String text, int colour, int mark) {
        View row = row(options, text);
        assertEquals(options.getResources().getColor(colour),
                ((ColorDrawable) row.findViewById(R.id.tvOptionText).getBackground()).getColor());
        View result = row.findViewById(R.id.iVResultImage);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(mark, shadowOf(result.getBackground()).getCreatedFromResId());
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
