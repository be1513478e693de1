/*
 * Exercises the Search tab of the main screen under Robolectric with four kinds of search: a typed
 * name, a spoken name returned as a speech-recognizer result, a blank or unmatched name, and a tap
 * on a series card. Each test follows the intent the tab starts into CatalogActivity. It then
 * checks the grid, the filter action, the no-result view or the details screen that opens next.
 * Setup builds the splash screen, then the main screen, and keeps the Search tab's root view,
 * through which every view is found. The shared helpers wait by running main-looper time until a
 * condition holds, pop the next started intent, and tap rows with touch events.
 */
package com.garriza.ui;

import static com.garriza.ui.CatalogTestSupport.await;
import static com.garriza.ui.CatalogTestSupport.pause;
import static com.garriza.ui.CatalogTestSupport.start;
import static com.garriza.ui.CatalogTestSupport.started;
import static com.garriza.ui.CatalogTestSupport.tab;
import static com.garriza.ui.CatalogTestSupport.tapRow;
import static com.garriza.ui.CatalogTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.ui.fragment.SearchCatalogFragment;
import com.garriza.ui.fragment.SiblingBooksFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Search by name (typed or spoken) and by series on the Search tab, and the results screen. */
@RunWith(RobolectricTestRunner.class)
public class CatalogSearchTest {

    /**
     * Rebuilt before each test; its shadow records the intents the Search tab starts, which
     * started(main) pops one at a time.
     */
    private MainActivity main;
    private View searchTab;

    @Before
    public void host() throws Exception {
        // Runs before any activity is built here.
        TestHost.prepare();
        // The splash screen readies the image loader the result grids use.
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab() looks among the child fragments of the main screen's tab strip and fails the test
        // if none is a SearchCatalogFragment.
        searchTab = tab(main, SearchCatalogFragment.class).getView();
        // Advances the main looper 1.1 s so the first search tap of a test falls outside the
        // screens' one-second repeat-tap window.
        pause();
    }

    @Test
    public void aTypedNameFindsItsBooksAndABookWithEditionsAsksForOne() throws Exception {
        AutoCompleteTextView query = searchTab.findViewById(R.id.etQuery);
        // the book names of getBookNames become the box's suggestions
        await(() -> query.getAdapter() != null);
        // The adapter is set some time after the tab opens, hence the wait above; five suggestions
        // are expected.
        assertEquals(5, query.getAdapter().getCount());

        query.setText("Maths");
        // A valid query starts CatalogActivity; start() fails unless the popped intent names
        // exactly that class.
        searchTab.findViewById(R.id.btn_search).performClick();
        CatalogActivity results = start(CatalogActivity.class, started(main));
        RecyclerView grid = results.findViewById(R.id.rvCatalog);
        // Polls up to 500 times, each time running 100 ms of looper time, so about 50 s of app
        // time at most.
        await(() -> grid.getAdapter().getItemCount() == 3);
        // texts() lays the grid out 4000 px tall so every row is bound before its title is read.
        assertEquals(Arrays.asList("Smart Start Maths", "Maths Fun", "Maths Fun (School Edition)"), texts(grid, R.id.tvTitle));
        // A name search shows the filter action; the series search below expects it absent.
        assertNotNull(results.findViewById(R.id.action_filter));

        // Row 1 is Maths Fun, which has a second edition, so a SiblingBooksFragment asking for one
        // is expected instead of details.
        tapRow(grid, 1);
        SiblingBooksFragment editions = (SiblingBooksFragment) results.getSupportFragmentManager().findFragmentByTag(SiblingBooksFragment.TAG);
        assertNotNull(editions);
        ListView list = editions.getView().findViewById(R.id.list);
        // Builds the first edition row straight from the adapter, without laying out the list.
        View edition = list.getAdapter().getView(0, null, list);
        assertEquals("Maths Fun (School Edition)", ((TextView) edition.findViewById(R.id.tvTitle)).getText().toString());
        // Only the position matters to the click here, so a null view and id 0 are passed.
        list.performItemClick(null, 0, 0);
        Intent details = started(results);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The -1 default makes a missing book_id extra fail the check rather than match.
        assertEquals(105, details.getLongExtra("book_id", -1));
    }

    @Test
    public void aSpokenNameIsSearchedAndItsOnlyHitOpensAtOnce() throws Exception {
        // The microphone image starts the speech recognizer for a result instead of opening a
        // screen.
        searchTab.findViewById(R.id.img_audio_recording).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("Science", "signs"));
        // receiveResult matches the given intent to the pending request and delivers RESULT_OK
        // with two candidate phrases; only the first is expected in the box.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        TextView query = searchTab.findViewById(R.id.etQuery);
        assertEquals("Science", query.getText().toString());

        searchTab.findViewById(R.id.btn_search).performClick();
        CatalogActivity results = start(CatalogActivity.class, started(main));
        // With a single hit the results screen opens the details by itself; peek leaves the intent
        // in place so started(results) can still take it.
        await(() -> shadowOf(results).peekNextStartedActivity() != null);
        Intent details = started(results);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(103, details.getLongExtra("book_id", -1));
    }

    @Test
    public void anEmptyBoxIsRefusedAndANameWithoutBooksSaysSo() throws Exception {
        TextView query = searchTab.findViewById(R.id.etQuery);
        // Whitespace only: the query is expected to count as empty, so the box shows an error and
        // no screen starts.
        query.setText("   ");
        searchTab.findViewById(R.id.btn_search).performClick();
        assertNotNull(query.getError());
        assertNull(started(main));

        query.setText("Dinosaurs");
        searchTab.findViewById(R.id.btn_search).performClick();
        CatalogActivity results = start(CatalogActivity.class, started(main));
        View noResult = results.findViewById(R.id.error_no_result);
        // The no-result view appears only once the empty answer is back, so it is awaited.
        await(noResult::isShown);
        assertEquals(main.getString(R.string.no_books_found), ((TextView) results.findViewById(R.id.tv_Error_Message)).getText().toString());
        assertTrue(results.findViewById(R.id.btn_Go_To_Search).isShown());

        // a user who leaves before the answer comes: the closed screen takes it without a crash
        pause();
        // Another tap, allowed by the pause above; its intent opens a results screen that is
        // destroyed before any answer can arrive.
        searchTab.findViewById(R.id.btn_search).performClick();
        // create, start, stop and destroy without resume: the search it began must land on a
        // finished screen.
        Robolectric.buildActivity(CatalogActivity.class, started(main)).create().start().stop().destroy();
        // Twenty rounds of 50 ms real sleep and 1.1 s of looper time (1 s real, 22 s app time) let
        // the answer and its callbacks run; the test passes if nothing throws.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            pause();
        }
    }

    @Test
    public void aSeriesOfTheGridListsItsBooksWithoutTheFilter() throws Exception {
        RecyclerView series = searchTab.findViewById(R.id.rv_catagory);
        // Two series cards are expected, each with its book count in the second label.
        await(() -> series.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Smart Start", "Maths Fun"), texts(series, R.id.tv_catagory));
        assertEquals(Arrays.asList("3 Books", "2 Books"), texts(series, R.id.tv_no_of_books));

        // Tapping the second card starts a search by series rather than by name.
        tapRow(series, 1);
        Intent search = started(main);
        // search_type 1 marks a series search; the default 0 makes a missing extra fail.
        assertEquals(1, search.getIntExtra("search_type", 0));
        // Series id 2 is the tapped Maths Fun card, whose two books are listed below.
        assertEquals(2, search.getLongExtra("book_series_id", 0));
        CatalogActivity results = start(CatalogActivity.class, search);
        RecyclerView grid = results.findViewById(R.id.rvCatalog);
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Maths Fun", "Maths Fun (School Edition)"), texts(grid, R.id.tvTitle));
        // Series results carry no filter action.
        assertNull(results.findViewById(R.id.action_filter));
    }

}
