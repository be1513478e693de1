/*
 * Tests advanced search end to end. Choices made in FilterActivity become an intent whose
 * json_data and search_type CatalogActivity receives, and the expected grid titles follow from
 * that JSON. The filter drawer in CatalogActivity runs a new query that refills the same grid.
 * Each test starts from the splash and a main activity prepared in host. Helpers from
 * CatalogTestSupport start activities from fired intents, wait on conditions and read the texts of
 * list items.
 */
package com.garriza.ui;

import static com.garriza.ui.CatalogTestSupport.await;
import static com.garriza.ui.CatalogTestSupport.pause;
import static com.garriza.ui.CatalogTestSupport.start;
import static com.garriza.ui.CatalogTestSupport.started;
import static com.garriza.ui.CatalogTestSupport.tab;
import static com.garriza.ui.CatalogTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.ui.fragment.SearchCatalogFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Advanced search (FilterActivity and advancedSearchDebug.php) and refining results in the filter drawer. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

    private MainActivity main;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        // The splash runs and its started intent is taken first, so MainActivity is built as it
        // would be after it.
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pause();
    }

    @Test
    public void theChosenClassAndSubjectFindTheirBooks() throws Exception {
        tab(main, SearchCatalogFragment.class).getView().findViewById(R.id.tv_advanced_search).performClick();
        FilterActivity filter = start(FilterActivity.class, started(main));
        RecyclerView classes = filter.findViewById(R.id.rv_Class);
        RecyclerView subjects = filter.findViewById(R.id.rv_Subject);
        // Both classes must load before the lists are opened, or the position lookups below would
        // find no rows.
        await(() -> classes.getAdapter().getItemCount() == 2);

        filter.findViewById(R.id.rl_classText).performClick();
        assertTrue(classes.isShown());
        assertEquals(Arrays.asList("Class 1", "Class 2"), texts(classes, R.id.tv_name));
        // Picks class position 0 (Class 1) and subject position 1 (Maths); the intent then holds
        // class [1], subject [2], an empty board list and search_type 5.
        classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        filter.findViewById(R.id.rl_subjectText).performClick();
        assertEquals(Arrays.asList("English", "Maths", "Science"), texts(subjects, R.id.tv_name));
        subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).performClick();
        filter.findViewById(R.id.btn_search_filter_activity).performClick();

        Intent search = started(filter);
        assertEquals(5, search.getIntExtra("search_type", 0));
        JSONObject details = new JSONObject(search.getStringExtra("json_data")).getJSONObject("SearchDetails");
        assertEquals("[1]", details.getJSONArray("class").toString());
        assertEquals("[2]", details.getJSONArray("subject").toString());
        assertEquals("[]", details.getJSONArray("board").toString());
        CatalogActivity results = start(CatalogActivity.class, search);
        RecyclerView grid = results.findViewById(R.id.rvCatalog);
        // With Class 1 and Maths chosen, two books are expected in the grid.
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Maths Fun", "Maths Fun (School Edition)"), texts(grid, R.id.tvTitle));
    }

    @Test
    public void theAgeBoxOpensTheBarAndTheAgesChosenOnItFilterTheBooks() throws Exception {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        TextView from = filter.findViewById(R.id.tv_min_age);
        // The lower age label starts at 3 years, the start of the bar's range.
        await(() -> from.getText().toString().equals("3 years - "));
        View bar = filter.findViewById(R.id.crystal_seekbar);
        assertFalse(bar.isShown());

        filter.findViewById(R.id.rl_age_range).performClick();
        assertTrue(bar.isShown());
        // The touch coordinates need a laid-out bar, hence the wait for a nonzero width.
        await(() -> bar.getWidth() > 0);
        // drag the lower thumb from the start of the bar to its end: from 3 to 5 years
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // An x of 1 rather than 0 lands on the lower thumb at the bar's start; the three events
        // share the down time t.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
        assertEquals("5 years - ", from.getText().toString());
        filter.findViewById(R.id.img_age_group_arrow_up).performClick();
        assertFalse(bar.isShown());

        filter.findViewById(R.id.btn_search_filter_activity).performClick();
        Intent search = started(filter);
        JSONObject json = new JSONObject(search.getStringExtra("json_data"));
        // Dragging only the lower thumb to the end leaves both ends at 5, which is sent as [5,5]
        // and matches three books.
        assertEquals("[5,5]", json.getJSONObject("Age").getJSONArray("age").toString());
        CatalogActivity results = start(CatalogActivity.class, search);
        RecyclerView grid = results.findViewById(R.id.rvCatalog);
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Smart Start English", "Maths Fun", "Maths Fun (School Edition)"), texts(grid, R.id.tvTitle));
    }

    @Test
    public void theFilterDrawerSearchesAgainInPlace() throws Exception {
        TextView box = tab(main, SearchCatalogFragment.class).getView().findViewById(R.id.etQuery);
        box.setText("Maths");
        tab(main, SearchCatalogFragment.class).getView().findViewById(R.id.btn_search).performClick();
        // The query box and search button fire an intent that CatalogActivity is started from;
        // Maths is expected to match three books.
        CatalogActivity results = start(CatalogActivity.class, started(main));
        RecyclerView grid = results.findViewById(R.id.rvCatalog);
        await(() -> grid.getAdapter().getItemCount() == 3);
        pause();

        // The toolbar filter item opens the drawer panel; searching Smart there must replace the
        // grid's titles without a new activity.
        shadowOf(results).clickMenuItem(R.id.action_filter);
        View panel = results.findViewById(R.id.fragment_filter_drawer);
        ((TextView) panel.findViewById(R.id.etQuery)).setText("Smart");
        panel.findViewById(R.id.btnSearch).performClick();
        await(() -> texts(grid, R.id.tvTitle).equals(Arrays.asList("Smart Start English", "Smart Start Maths", "Smart Start Science")));
    }
}
