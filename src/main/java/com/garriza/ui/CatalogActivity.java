/*
 * Shows catalog search results in a CatalogFragment and offers a FilterDrawerFragment in a side
 * drawer. onCreate copies the launch parameters from the intent extras into fields, passes them to
 * CatalogFragment.newInstance, and gives the drawer the publisher list. When the drawer reports a
 * search action through onFragmentInteraction, the activity reads the drawer's query and publisher
 * id and refreshes the existing catalog fragment with search type 2. Both the back key and the
 * filter menu item close an open drawer first.
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garriza.manager.DataSource;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogFragment;
import com.garriza.ui.fragment.FilterDrawerFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;

import java.util.ArrayList;

/**
 * <p>It is hosts the {@link CatalogFragment} according to the search list.
 * {@link CatalogFragment} represent the search list.
 * <p/>to display the {@link CatalogFragment}{@code CatalogFragment} instance.
 */
public class CatalogActivity extends BaseActivity implements OnFragmentInteractionListener {
    public static final String TAG = "CatalogActivity";
    /**
     * These keys name the intent extras that callers must use; a value put under any other key is
     * not seen by onCreate.
     */
    public static final String QUERY = "query";
    public static final String PUBLISHER_ID = "publisher_id";
    public static final String BOOK_ID = "book_id";
    public static final String SEARCH_TYPE = "search_type";
    public static final String KEY_SIBLING_BOOK = "is_sibling_visible";
    public static final String PUBLISHER_LIST = "publisher_list";
    public static final String AR_NONAR = "ar_nonar";
    public static final String BOOK_SERIES_ID = "book_series_id";
    public static final String CATALOG_TITLE = "catalog_title";
    public static final String CLASS = "class";
    public static final String SUBJECT = "subject";
    public static final String SEARCH_FROM = "search_from";
    public static final String ACTION_TYPE = "action_type";
    public static final String IS_FROM_ADVANCE_SEARCH = "advance_search";
    public static final String JSON_DATA_FOR_ADVANCE_SEARCH = "json_data";

    /** Current displaying query in search box.*/
    private String query;
    private String my_class;
    private String subject;
    private long publisherId;
    private long book_id;
    private String search_from;
    private String action_type;
    private int search_type;
    private String jsonDataForAdvanceSearch;
    private long bookSeriesId;
    private int sibling_status;
    private int isFromAdvanceSearch;

    private CatalogFragment catalogFragment;

    private FilterDrawerFragment filterDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catelog);
        ArrayList searchAttributeList;
        // getExtras() is dereferenced directly, so the launching intent must carry extras. Each
        // field is overwritten only when its key is present; otherwise it keeps its Java default
        // of null or 0.
        if (getIntent().getExtras().containsKey(QUERY)) {
            query = getIntent().getStringExtra(QUERY);
        }
        if (getIntent().getExtras().containsKey(PUBLISHER_ID)) {
            publisherId = getIntent().getLongExtra(PUBLISHER_ID, 0);
        }
        if (getIntent().getExtras().containsKey(KEY_SIBLING_BOOK)) {
            sibling_status = getIntent().getIntExtra(KEY_SIBLING_BOOK, 0);
        }

        if (getIntent().getExtras().containsKey(BOOK_ID)) {
            book_id = getIntent().getLongExtra(BOOK_ID, -1);
        }
        if (getIntent().getExtras().containsKey(SEARCH_TYPE)) {
            search_type = getIntent().getIntExtra(SEARCH_TYPE, 0);
        }
        if (getIntent().getExtras().containsKey(BOOK_SERIES_ID)) {
            bookSeriesId = getIntent().getLongExtra(BOOK_SERIES_ID, 0);
        }
        if (getIntent().getExtras().containsKey(CLASS)) {
            my_class = getIntent().getStringExtra(CLASS);
        }
        if (getIntent().getExtras().containsKey(SUBJECT)) {
            subject = getIntent().getStringExtra(SUBJECT);
        }
        if (getIntent().getExtras().containsKey(SEARCH_FROM)) {
            search_from = getIntent().getStringExtra(SEARCH_FROM);
        }
        if (getIntent().getExtras().containsKey(ACTION_TYPE)) {
            action_type = getIntent().getStringExtra(ACTION_TYPE);
        }

        if (getIntent().getExtras().containsKey(JSON_DATA_FOR_ADVANCE_SEARCH)) {
            jsonDataForAdvanceSearch = getIntent().getStringExtra(JSON_DATA_FOR_ADVANCE_SEARCH);
        }

        if (getIntent().getExtras().containsKey(IS_FROM_ADVANCE_SEARCH)) {
            isFromAdvanceSearch = getIntent().getIntExtra(IS_FROM_ADVANCE_SEARCH, 0);
        }

        // This is null when the caller sent no list, and it is passed to the drawer unchanged.
        searchAttributeList = getIntent().getParcelableArrayListExtra(PUBLISHER_LIST);

        // The drawer fragment is looked up by id from the layout inflated just above, so
        // setContentView must run before this lookup and before setUp.
        filterDrawerFragment = (FilterDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter_drawer);
        filterDrawerFragment.setUp(R.id.fragment_filter_drawer, (DrawerLayout)
                findViewById(R.id.drawer_layout), searchAttributeList);

        // A fresh start creates the fragment from the intent values. A recreation reuses the one
        // the fragment manager restored, which keeps its own arguments.
        if (savedInstanceState == null) {
            catalogFragment = CatalogFragment.newInstance(query, publisherId, book_id, sibling_status, search_type, bookSeriesId, my_class, subject, search_from, action_type, jsonDataForAdvanceSearch, isFromAdvanceSearch);
            getSupportFragmentManager().beginTransaction().add(R.id.container, catalogFragment, CatalogFragment.TAG).commit();
        } else {
            catalogFragment = (CatalogFragment) getSupportFragmentManager().findFragmentByTag(CatalogFragment.TAG);
        }
        // book_id stays 0 when BOOK_ID was absent, so only an explicit -1 fails this test. For
        // example, sibling_status 1 and book_id 42 set the shared static
        // DataSource.sibling_book_status to 1 and leave the title empty. Nothing in this activity
        // resets that flag.
        if (sibling_status == 1 && book_id != -1) {
            DataSource.sibling_book_status = 1;
            setupActionBar("");
        } else
            setupActionBar(getResources().getString(R.string.catalog_search_result));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_catalog, menu);
        // Search type 1: no filtering available
        if (search_type == 1) {
            // The filter item is hidden only for search type 1; every other type keeps it.
            MenuItem filterMenuItem = menu.findItem(R.id.action_filter);
            filterMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // There is no return here, so after onBackPressed the Up item falls through to the final
        // super call.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.action_filter) {
            // The filter item toggles the drawer and consumes the event, so super is not called
            // for it.
            if (filterDrawerFragment.isDrawerOpen()) {
                filterDrawerFragment.closeDrawer();
            } else {
                filterDrawerFragment.openDrawer();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when activity go back
     */
    @Override
    public void onBackPressed() {
        // super runs only when the drawer is closed, so BaseActivity logs its Back analytics event
        // only for a real back navigation.
        if (filterDrawerFragment.isDrawerOpen()) {
            filterDrawerFragment.closeDrawer();
        } else
            super.onBackPressed();
    }

    @Override
    public void onFragmentInteraction(String tag, int data) {
        // Only the drawer's tag is handled; interactions with any other tag are ignored.
        switch (tag) {

            case "FilterDrawerFragment":
                // 0: filter applied; reload results by publisher (search type 2)
                if (data == FilterDrawerFragment.ACTION_SEARCH) {
                    query = filterDrawerFragment.getQuery();
                    publisherId = filterDrawerFragment.getPublisherId();
                    // my_class and subject keep their values from the intent, while the query,
                    // publisher and search type 2 replace the original search.
                    catalogFragment.refreshData(query, publisherId, my_class, subject, 2);
                }
                break;

        }
    }
}
