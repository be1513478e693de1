package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.TestHistoryData;
import com.garriza.rebook.TestHost;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MySQLiteHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TestHistoryTest {

    private MainActivity home;
    /** The keeper of the test history that quiz 118 gets from the home screen (setParams). */
    private ParserForTestHistoryData history;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        history = new ParserForTestHistoryData(home);
    }

    @Test
    public void aFinishedTestIsStoredWithItsAnswersAndSyncedWhenTheLeaderboardTakesIt() throws Exception {
        history.parseTestHistoryModel(test(1, 0, -1));
        await(() -> new DBSource().checkStatusIsAvailable(0, home));
        // per question: 1 right, 2 wrong, 0 not answered
        assertEquals("[1, 2, 0]", column("SELECT status FROM testResult ORDER BY question_no"));

        history.sendDataToServerFromDb();
        await(() -> new DBSource().checkStatusIsAvailable(1, home));
        assertFalse(new DBSource().checkStatusIsAvailable(0, home));
    }

    @Test
    public void onlyUnsyncedTestsAreSentAndAFailedSendKeepsThemForTheNextOne() throws Exception {
        history.parseTestHistoryModel(test(1, 1));
        history.sendDataToServerFromDb();
        await(() -> new DBSource().checkStatusIsAvailable(1, home));

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        history.parseTestHistoryModel(test(0, -1, 1));
        await(() -> new DBSource().checkStatusIsAvailable(0, home));
        history.sendDataToServerFromDb();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        JSONArray unsent = new JSONObject(new DBSource().getTestHistoryAndTestResultData(home)).getJSONArray("test_paper");
        assertEquals(1, unsent.length());
        assertEquals(3, unsent.getJSONObject(0).getInt("total"));

        shadowOf(network).setActiveNetworkInfo(online);
        history.sendDataToServerFromDb();
        await(() -> !new DBSource().checkStatusIsAvailable(0, home));
        assertEquals("[1, 1]", column("SELECT isSyncedServer FROM testHistory ORDER BY _id"));
    }

    /** A test of quiz 118 (campaign 1118, book 102) with these answers; 1 is right, 0 wrong, -1 not answered. */
    private static TestHistoryData test(Integer... answers) {
        TestHistoryData test = new TestHistoryData();
        test.setCamp_id(1118);
        test.setBook_id(102);
        test.setTrackable_name(118);
        test.setTotal(answers.length);
        test.setUserAns(new ArrayList<>(Arrays.asList(answers)));
        test.setStart_time("18 Dec 2026 10:00:00");
        test.setEndTime("18 Dec 2026 10:01:00");
        return test;
    }

    /** Waits (up to ten seconds) until {@code done}, letting the app's timers, database service and server calls run. */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private String column(String sql) {
        ArrayList<Integer> values = new ArrayList<>();
        try (Cursor c = new MySQLiteHelper(home).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) values.add(c.getInt(0));
        }
        return values.toString();
    }
}
