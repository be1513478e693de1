package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.FragmentStoreTab;

/**
 * The store: hosts one FragmentStoreTab for the "AR Books" listing (showcase, categories and
 * library shelves from getStoreDetails). Drill-downs go on to CatalogActivity from its adapters.
 */
public class StoreActivity extends BaseActivity {

    public static final String TAG = "StoreActivity";
    /**
     * The listing the store's catalog searches also use (CatalogFragment sends the same value).
     */
    private static final String AR_BOOKS = "AR Books";

    private FragmentStoreTab fragmentStoreTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setupActionBar(getString(R.string.store_screen_title));

        if (savedInstanceState == null) {
            fragmentStoreTab = FragmentStoreTab.newInstance(AR_BOOKS);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragmentStoreTab, TAG).commit();
        } else {
            fragmentStoreTab = (FragmentStoreTab) getSupportFragmentManager().findFragmentByTag(TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
