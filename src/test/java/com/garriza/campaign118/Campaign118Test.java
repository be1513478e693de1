/*
 * Robolectric tests for page 118, a shape quiz with a Learn mode that marks a checked choice and a
 * Test mode with a level, a countdown, a result screen and a stored test history. Test-mode tests
 * go through startTest, which first builds the home activity and keeps it in home, since the
 * history is read with DBSource and MySQLiteHelper using that activity as context. Questions are
 * reached through MainActivity.registeredFragments and their options are found by text in each
 * page's RecyclerView. tap idles the main looper after each click, and storedAnswers waits for the
 * stored rows before the database is checked.
 */
package com.garriza.campaign118;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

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

    /** The home screen, which keeps the test history for the quiz (it hands itself over through setParams). */
    private Activity home;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
    }

    @Test
    public void learnCheckMarksAWrongChoiceRedWithACrossAndARightOneGreenWithATick() throws Exception {
        Activity campaign = CampaignTestSupport.scan("118");
        CampaignTestSupport.chooseMode(campaign, "Learn");
        // In Learn mode the button is labelled Check.
        TextView check = campaign.findViewById(R.id.btCheck);
        assertEquals("Check", check.getText().toString());

        // Question 0 is answered wrongly with option 4, question 1 rightly with Round.
        RecyclerView triangle = page(0);
        tap(option(triangle, "4"));
        tap(check);
        assertChecked(triangle, "4", R.color.wrong_ans_color118, R.drawable.wrong);
        assertEquals(R.raw.incorrect_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());

        // ibRight moves to the next question, whose fragment page(1) then reads.
        tap(campaign.findViewById(R.id.ibRight));
        RecyclerView circle = page(1);
        tap(option(circle, "Round"));
        tap(check);
        assertChecked(circle, "Round", R.color.right_ans_color118, R.drawable.right);
        assertEquals(R.raw.correct_answer_audio, shadowOf(PlayingAudio.mediaPlayer).getSourceResId());
    }

    @Test
    public void aFinishedTestOpensTheResultAndIsStoredInTheTestHistory() throws Exception {
        Activity campaign = startTest(null);
        TextView timer = campaign.findViewById(R.id.tv_timerr);
        // startTest's last tap already idled 400 ms, so the clock may show 1:59 rather than 2:00;
        // the range 111 to 120 allows for that.
        int left = seconds(timer);
        assertTrue("medium gives two minutes for the quiz: " + timer.getText(), left > 110 && left <= 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time takes exactly one second off the display.
        assertEquals(left - 1, seconds(timer));

        TextView answer = campaign.findViewById(R.id.btCheck);
        // The Answer button stays hidden on question 0 and shows on question 1, the last of the
        // two, with the label Answer.
        assertEquals(View.INVISIBLE, answer.getVisibility());
        tap(option(page(0), "3"));
        tap(campaign.findViewById(R.id.ibRight));
        assertEquals("Answer", answer.getText().toString());
        assertEquals(View.VISIBLE, answer.getVisibility());
        tap(option(page(1), "Square"));
        tap(answer);

        // The result holds one entry per question, in question order.
        assertEquals(Arrays.asList(1, 0), resultShown(campaign).getUserAnswers());
        // per question: 1 right, 2 wrong
        assertEquals(Arrays.asList(1, 2), storedAnswers(2));
        // The history is looked up under 1118, the key that storedAnswers also checks.
        JSONObject test = new JSONObject(new DBSource().getTestHistoryData(home, 1118)).getJSONArray("TestResult")
                .getJSONObject(0);
        // One right answer out of two questions gives marks 1 and total 2; level 1 is stored for
        // the medium level chosen in startTest.
        assertEquals(1, test.getInt("marks"));
        assertEquals(2, test.getInt("total"));
        assertEquals(1, test.getInt("level"));
        assertEquals(118, test.getInt("page_no"));
    }

    @Test
    public void answeringWithAQuestionLeftAsksFirstThenCountsItNotAnsweredAndStoresTheTest() throws Exception {
        Activity campaign = startTest(null);
        tap(option(page(0), "3"));
        tap(campaign.findViewById(R.id.ibRight));
        // Finishing with a question unanswered opens a dialog that counts the attempted ones
        // first.
        tap(campaign.findViewById(R.id.btCheck));

        Dialog questionsLeft = ShadowDialog.getLatestDialog();
        assertEquals("Attempted Questions : 1/2",
                ((TextView) questionsLeft.findViewById(R.id.tv_attemp_count)).getText().toString());
        // Yes confirms finishing; the unanswered question then counts as -1 in the result.
        tap(questionsLeft.findViewById(R.id.btnYes));
        assertEquals(Arrays.asList(1, -1), resultShown(campaign).getUserAnswers());
        // per question: 1 right, 0 not answered
        assertEquals(Arrays.asList(1, 0), storedAnswers(2));
    }

    @Test
    public void whenTheTimeRunsOutTheResultShowsAndTheTestIsStored() throws Exception {
        Activity campaign = startTest(null);
        tap(option(page(0), "3"));
        // Two minutes of looper time run out medium's whole allowance and show the time-up dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your time is finished", ((TextView) timeUp.findViewById(android.R.id.message)).getText().toString());
        tap(timeUp.getButton(AlertDialog.BUTTON_POSITIVE));
        // The question left without a choice is recorded just as in the early finish above.
        assertEquals(Arrays.asList(1, -1), resultShown(campaign).getUserAnswers());
        assertEquals(Arrays.asList(1, 0), storedAnswers(2));
    }

    @Test
    public void severalRightAnswersNeedAllOfThemAndAnAnyAnswerQuestionTakesAnyChoice() throws Exception {
        Activity campaign = startTest(quiz -> {
            // Question 0 gets two right answers, 0 and 1; question 1 accepts any choice; a copy of
            // question 0, made after the edit so it keeps both right answers, becomes question 2.
            JSONArray exercises = quiz.getJSONArray("exercises");
            JSONObject both = exercises.getJSONObject(0);
            both.getJSONObject("question").put("right_answers", new JSONArray("[0, 1]"));
            exercises.getJSONObject(1).put("any_ans_may_correct", 1);
            exercises.put(new JSONObject(both.toString()));
        });
        // Both right options are chosen on question 0, so it counts as right.
        tap(option(page(0), "3"));
        tap(option(page(0), "4"));
        tap(campaign.findViewById(R.id.ibRight));
        // With any_ans_may_correct set, Square counts as right on question 1.
        tap(option(page(1), "Square"));
        tap(campaign.findViewById(R.id.ibRight));
        // a second tap takes a choice back
        tap(option(page(2), "3"));
        tap(option(page(2), "4"));
        tap(option(page(2), "4"));
        tap(campaign.findViewById(R.id.btCheck));

        // Question 2 ends with only option 3 chosen, one of its two right answers, so it counts as
        // 0.
        assertEquals(Arrays.asList(1, 1, 0), resultShown(campaign).getUserAnswers());
    }

    @Test
    public void anEmptyOptionBeforeTheRightOneLeavesThatOptionRight() throws Exception {
        Activity campaign = CampaignTestSupport.scan("118", quiz -> {
            JSONObject question = quiz.getJSONArray("exercises").getJSONObject(0).getJSONObject("question");
            // The empty first option moves 3 to index 1, and right_answers points at index 1 to
            // match.
            question.put("options", new JSONArray("[{}, {\"option_text\": \"3\"}, {\"option_text\": \"4\"}]"));
            question.put("right_answers", new JSONArray("[1]"));
        });
        CampaignTestSupport.chooseMode(campaign, "Learn");
        RecyclerView triangle = page(0);
        tap(option(triangle, "3"));
        tap(campaign.findViewById(R.id.btCheck));
        assertChecked(triangle, "3", R.color.right_ans_color118, R.drawable.right);
    }

    @Test
    public void aPageWithAMalformedQuestionOpensNoScreen() throws Exception {
        // options is a string here instead of an array, so the page must open no screen.
        Activity scanner = CampaignTestSupport.scanScreen("118", quiz ->
                quiz.getJSONArray("exercises").getJSONObject(0).getJSONObject("question").put("options", "3, 4"));
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void aPauseDuringTheTestKeepsTheWholeTestTimeInTheHistory() throws Exception {
        Activity campaign = startTest(null);
        // Five seconds pass, then the activity is paused and resumed before the questions are
        // answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(campaign);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(campaign);
        tap(option(page(0), "3"));
        tap(campaign.findViewById(R.id.ibRight));
        tap(option(page(1), "Round"));
        tap(campaign.findViewById(R.id.btCheck));
        storedAnswers(2);
        // Only the first row of testHistory is read; these tests store a single test each.
        try (Cursor c = new MySQLiteHelper(home).getReadableDatabase().rawQuery("SELECT testTime FROM testHistory", null)) {
            assertTrue(c.moveToFirst());
            // medium: two minutes for the whole test, though the pause left less
            assertEquals(120, c.getInt(0));
        }
    }

    /**
     * Opens the home screen, scans page 118 ({@code edit} changes its quiz first), picks Test, the medium level
     * (two minutes for this quiz) and Done.
     */
    private Activity startTest(CampaignTestSupport.PageEdit edit) throws Exception {
        // The home activity is fully set up before the scan, so it exists when the quiz hands the
        // result to it.
        home = Robolectric.buildActivity(com.garriza.ui.MainActivity.class).setup().get();
        Activity campaign = CampaignTestSupport.scan("118", edit);
        CampaignTestSupport.chooseMode(campaign, "Test");
        // Choosing Test opens the level dialog, which must show the number of questions of the
        // possibly edited quiz.
        AlertDialog level = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(((MainActivity) campaign).campData.getExercises().size()),
                ((TextView) level.findViewById(R.id.tv_no_of_question)).getText().toString());
        level.findViewById(R.id.rb_difficult_level_medium).performClick();
        // Confirming the level starts the test and its countdown.
        tap(level.getButton(AlertDialog.BUTTON_POSITIVE));
        return campaign;
    }

    /** The time left that the clock shows as mm:ss. */
    private static int seconds(TextView clock) {
        String[] time = clock.getText().toString().split(":");
        // For example 1:59 gives 1 * 60 + 59 = 119 seconds.
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    private static Result resultShown(Activity campaign) {
        // Each call consumes the next started activity, which must be the result screen.
        Intent results = shadowOf(campaign).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        return results.getParcelableExtra("result");
    }

    /**
     * The per-question answers of the stored test (1 right, 2 wrong, 0 not answered), once the home screen's
     * database service has written the {@code questions} of them.
     */
    private List<Integer> storedAnswers(int questions) throws Exception {
        // Up to 100 rounds of 100 ms looper time plus a 20 ms real sleep, at most 10 s of looper
        // time and about 2 s of real time, stop early once enough rows exist.
        for (int i = 0; i < 100 && answers().size() < questions; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // If the rows never arrived this fails with a message; the row count itself is left to the
        // caller's assertion.
        assertNotNull("no test stored for campaign 1118", new DBSource().getTestHistoryData(home, 1118));
        return answers();
    }

    private List<Integer> answers() {
        List<Integer> statuses = new ArrayList<>();
        try (Cursor c = new MySQLiteHelper(home).getReadableDatabase().rawQuery(
                "SELECT status FROM testResult ORDER BY question_no", null)) {
            while (c.moveToNext()) {
                statuses.add(c.getInt(0));
            }
        }
        return statuses;
    }

    /** The options of question {@code index}, from the pages the quiz keeps for its Check and Answer. */
    private static RecyclerView page(int index) {
        // registeredFragments is indexed by question, so index 0 is the first question's page.
        return MainActivity.registeredFragments.get(index).requireView().findViewById(R.id.recyclerview);
    }

    /** The text of the option row that shows {@code text}. */
    private static View option(RecyclerView options, String text) {
        // The option's text view is returned because it is the view the tests click.
        return row(options, text).findViewById(R.id.tvOptionText);
    }

    private static View row(RecyclerView options, String text) {
        // Positions are scanned from 1 up; each is scrolled to and the looper idled so its view
        // holder is bound before it is read.
        for (int i = 1; i < options.getAdapter().getItemCount(); i++) {
            options.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (text.contentEquals(((TextView) row.findViewById(R.id.tvOptionText)).getText())) {
                return row;
            }
        }
        // Failing here names the missing option instead of ending with a null pointer.
        throw new AssertionError("no option " + text);
    }

    private static void assertChecked(RecyclerView options, String text, int colour, int mark) {
        View row = row(options, text);
        // The colour resource is resolved through the resources and compared with the
        // ColorDrawable behind the option text.
        assertEquals(options.getResources().getColor(colour),
                ((ColorDrawable) row.findViewById(R.id.tvOptionText).getBackground()).getColor());
        View result = row.findViewById(R.id.iVResultImage);
        assertEquals(View.VISIBLE, result.getVisibility());
        // The result mark must be visible and its background created from the expected tick or
        // cross drawable.
        assertEquals(mark, shadowOf(result.getBackground()).getCreatedFromResId());
    }

    private static void tap(View view) {
        view.performClick();
        // 400 ms of looper time after each click lets delayed page changes and dialogs take
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
