/*
 * Checks that the store and free-books screens show the server's data and pass taps on to the next
 * screen. host() runs the splash screen and takes off its started intent before each test. The
 * store test waits for four rows and lays the list out so rows can be read. It then checks the
 * showcase pages, the category names and the shelf in row 3 with its book names and prices.
 * Finally it opens the second category in CatalogActivity. The free-books test checks the single
 * title and that tapping it opens details for book 101 flagged as free.
 */
package com.garriza.ui;

import static com.garriza.ui.CatalogTestSupport.await;
import static com.garriza.ui.CatalogTestSupport.layOut;
import static com.garriza.ui.CatalogTestSupport.start;
import static com.garriza.ui.CatalogTestSupport.started;
import static com.garriza.ui.CatalogTestSupport.tapRow;
import static com.garriza.ui.CatalogTestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The store (StoreActivity, getStoreDetails.php) and the free books (FreeBooksActivity, getFreeBooks.php). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void theStoreShowsItsShowcaseCategoriesAndPricedShelvesAndListsACategory() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView rows = store.findViewById(R.id.rVStore);
        // The adapter is filled asynchronously, so its count is polled until all four store rows
        // are there.
        await(() -> rows.getAdapter().getItemCount() == 4);
        // Before a layout pass the RecyclerView has no view holders, so the lookups by adapter
        // position below would return null.
        layOut(rows);
        ViewPager showcase = store.findViewById(R.id.vPShowcaseView);
        assertEquals(2, showcase.getAdapter().getCount());
        RecyclerView categories = store.findViewById(R.id.lvCategoryView);
        assertEquals(Arrays.asList("Bestsellers", "New arrivals"), texts(categories, R.id.tVCategoryViewCategory));
        View shelf = rows.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("New arrivals", ((TextView) shelf.findViewById(R.id.tVBooksShelfCategory)).getText().toString());
        RecyclerView books = shelf.findViewById(R.id.rVBooksShelf);
        assertEquals(Arrays.asList("Smart Start Maths", "Smart Start Science", "Maths Fun (School Edition)"), texts(books, R.id.tVBookName));
        // The prices are read as displayed text, in the same order as the book names above.
        assertEquals(Arrays.asList("199", "149", "99"), texts(books, R.id.tVPrice));

        // The second category is "New arrivals"; its row starts a listing marked with action_type
        // "category".
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent listing = started(store);
        assertEquals("category", listing.getStringExtra("action_type"));
        // start() builds CatalogActivity from the listing intent, and its grid is polled until it
        // shows the shelf's three books.
        CatalogActivity results = start(CatalogActivity.class, listing);
        RecyclerView grid = results.findViewById(R.id.rvCatalog);
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Smart Start Maths", "Smart Start Science", "Maths Fun (School Edition)"), texts(grid, R.id.tvTitle));
    }

    @Test
    public void theFreeBooksListOpensAFreeBooksDetails() throws Exception {
        FreeBooksActivity free = Robolectric.buildActivity(FreeBooksActivity.class).setup().get();
        RecyclerView grid = free.findViewById(R.id.rvCatalog);
        // The grid is polled until the single free book has been loaded.
        await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Smart Start English"), texts(grid, R.id.tvTitle));

        tapRow(grid, 0);
        Intent details = started(free);
        assertEquals(CatalogDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getLongExtra("book_id", -1));
        // The default of 0 makes a missing flag fail the assertion that the book is free.
        assertEquals(1, details.getIntExtra("is_free_book", 0));
    }
}
