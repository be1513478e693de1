/*
 * Shows the tags saved for one book in a two column staggered grid, read through a CursorLoader
 * over MyContract.Tags. onViewCreated creates an empty list shared with MyTagsAdapter, hides the
 * grid and the error view, shows the spinner and starts the loader. onLoadFinished refills that
 * shared list from the cursor rows, then shows either the grid or a no results message and hides
 * the spinner. The host activity captured in onAttach is the context the loader is built with.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.adapter.MyTagsAdapter;

import java.util.ArrayList;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class BookTagFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Loader id; onCreateLoader builds a loader only for this id.
     */
    private static final int ITEMLIST_LOADER = 10;

    public static final String TAG = "com.garriza.ui.fragment.BookTagFragment";


    private RecyclerView rvBookTags;
    private ArrayList<MyTag> myTags;
    /**
     * Book whose tags are queried; it is bound into the selection as its decimal text.
     */
    private long bookId;
    private MyTagsAdapter myTagsAdapter;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    public BookTagFragment() {
        // Required empty public constructor
    }

    private View viewError;
    private Button btnRetry, btnSettings;
    private TextView tvErrorMessage;
    /**
     * Set in onAttach; while it is null onCreateLoader returns null instead of a loader.
     */
    private Activity activity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_tag, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same list object is handed to the adapter and later refilled in place by
        // onLoadFinished.
        myTags = new ArrayList<>();

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        rvBookTags = view.findViewById(R.id.rvBooks);
        myTagsAdapter = new MyTagsAdapter(getActivity(), this, myTags);
        rvBookTags.setAdapter(myTagsAdapter);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        rvBookTags.setLayoutManager(mLayoutManager);

        viewError = view.findViewById(R.id.error);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        btnRetry = view.findViewById(R.id.btnFirst);
        // The shared error layout has two buttons; both stay hidden here, so the empty state shows
        // only the message.
        btnRetry.setVisibility(View.GONE);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setVisibility(View.GONE);
        rvBookTags.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);

        contentLoadingProgressBar.show();
        // The loader starts only after every view is found, because onLoadFinished writes to the
        // grid, the error view, the message and the spinner.
        getLoaderManager().initLoader(ITEMLIST_LOADER, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        switch (id) {
            case ITEMLIST_LOADER:
                // Filters on BOOK_ID with a bound argument, so a bookId of 42 selects rows whose
                // book id equals "42"; no sort order is given.
                if (activity != null)
                    return new CursorLoader(
                            activity,
                            MyContract.Tags.CONTENT_URI,
                            MyContract.Tags.PROJECTION_ALL,
                            MyContract.Tags.BOOK_ID + "=?",
                            new String[]{bookId + ""},
                            null);
                return null;
            default:
                return null;
        }

    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {

        Cursor cursor = (Cursor) data;

        // An empty cursor clears the old list, so the no-results view is shown.
        if (cursor != null && myTagsAdapter != null) {
            myTags.clear();
            // Columns are read by index 0 to 9, so these calls depend on the column order of
            // MyContract.Tags.PROJECTION_ALL; changing that projection needs matching changes
            // here.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                MyTag myTag = new MyTag();
                myTag.setId(cursor.getLong(0));
                myTag.setBookId(cursor.getLong(1));
                myTag.setName(cursor.getString(2));
                myTag.setBookName(cursor.getString(3));
                myTag.setThumbImageUrl(cursor.getString(4));
                myTag.setBarcode(cursor.getString(5));
                myTag.setTagDate(cursor.getLong(6));
                myTag.setJson(cursor.getString(7));
                myTag.setLikeStatus(cursor.getInt(8));
                myTag.setTagStatus(cursor.getInt(9));
                myTags.add(myTag);

                cursor.moveToNext();
            }

        }

        // With a null cursor the list is left untouched, so whatever it held before decides which
        // view is shown.
        if (myTags.size() == 0) {
            rvBookTags.setVisibility(View.GONE);
            viewError.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(R.string.no_results);
        } else {
            viewError.setVisibility(View.GONE);
            rvBookTags.setVisibility(View.VISIBLE);
            // The adapter is told of the new contents only on this non-empty branch.
            myTagsAdapter.reloadData(myTags);
        }
        contentLoadingProgressBar.hide();

    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {

    }

}
