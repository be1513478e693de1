/*
 * Hosts a single FreeBooksFragment, created with an empty string and 0L, in the content container
 * under the action bar title "Free Books".
 */
package com.garriza.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.FreeBooksFragment;

public class FreeBooksActivity extends BaseActivity {

    public static final String TAG = "com.garriza.ui.FreeBooksActivity";

    private FreeBooksFragment freeBooksFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // On first creation the fragment is added under its tag; after recreation the fragment
        // manager has already restored it, so it is looked up by tag instead of being added a
        // second time.
        if (savedInstanceState == null) {
            freeBooksFragment = FreeBooksFragment.newInstance("" , 0L);
            getSupportFragmentManager().beginTransaction().add(R.id.content, freeBooksFragment
                    , FreeBooksFragment.TAG).commit();


        } else {
            freeBooksFragment =
                    (FreeBooksFragment) getSupportFragmentManager().findFragmentByTag(FreeBooksFragment.TAG);

        }

        setupActionBar("Free Books");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up closes the screen, and the call still falls through to super.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
