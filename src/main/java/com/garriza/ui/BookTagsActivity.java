/*
 * Hosts a single BookTagFragment in the generic content container and adds no behaviour of its own
 * beyond BaseActivity's analytics hooks.
 */
package com.garriza.ui;

import android.os.Bundle;

import com.garriza.rebook.R;
import com.garriza.ui.fragment.BookTagFragment;

/**
 * <p>Shows activity having Book tags.</p>
 */
public class BookTagsActivity extends BaseActivity {
    private BookTagFragment bookTagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag instead of being added a second time.
        if (savedInstanceState == null) {
            bookTagFragment = new BookTagFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, bookTagFragment, BookTagFragment.TAG).commit();
        } else {
            bookTagFragment = (BookTagFragment) getSupportFragmentManager().findFragmentByTag(BookTagFragment.TAG);
        }
    }
}
