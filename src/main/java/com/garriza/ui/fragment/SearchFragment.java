/*
 * Shows a search screen in which a typed query, submitted by the search button or the keyboard's
 * search action, is checked for non-blank text, logged as an analytics event and passed to
 * CatalogActivity. Before launching, startIntentAction writes the query and the publisher
 * spinner's position into the shared DataHolder singleton, and onStart reads both back so the
 * field and spinner can be restored when the fragment starts again. Clicks routed through onClick
 * are dropped if they come within one second of the previous accepted click. The hosting activity
 * must implement OnFragmentInteractionListener, or attaching throws.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.BookSeries;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.FreeBooksActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SearchFragment.class.getName();

    private DBAnalyticsEventManager dbAnalyticsEventManager;

    private View viewMain, viewError;
    private Button btnFreeBooks;
    private LinearLayout llspinnerView;
    private AppCompatSpinner spinnerPublisher;
    private AutoCompleteTextView etQuery;
    private ContentLoadingProgressBar clpProgress;

    /**
     * Set to 2 by performSearch and to 1 by performActionOnSelect just before it is sent as the
     * "search_type" extra.
     */
    private int search_type = 0;
    /**
     * Time of the last accepted click in SystemClock.elapsedRealtime milliseconds; it starts at 0,
     * so the first click passes the one-second check.
     */
    private long lastClickTime;
    /**
     * Sent as the "search_from" extra with every catalog launch from this fragment.
     */
    private static final String search_from = "normal_search";
    /**
     * Static, so one flag is shared by every instance: performSearch sets it when it shows the
     * empty-query error, and setUserVisibleHint reads it to decide whether to clear that error.
     */
    static boolean isErrorSet = false;
    private List<BookSeries> bookSeries;

    private OnFragmentInteractionListener mListener;
    private Activity activity;

    public static SearchFragment newInstance(int sectionNumber) {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    public SearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after onAttach, so the manager
        // exists before any view listener can fire.
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);

        etQuery = (AutoCompleteTextView) view.findViewById(R.id.etQuery);
        // Only the IME search action counts as a submit; returning false for other actions leaves
        // them to the default handling.
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Puts the cursor after any text already in the field; an empty field needs no move since
        // the cursor is already at 0.
        if (etQuery.length() != 0)
            etQuery.setSelection(etQuery.length());

        llspinnerView = (LinearLayout) view.findViewById(R.id.llSpinnerView);

        spinnerPublisher = (AppCompatSpinner) view.findViewById(R.id.spinnerPublisher);

        Button btnSearch = (Button) view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        // The store entry starts hidden but is still wired to onClick, like the free-books button
        // below.
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.btnGoToStore);
        layout.setVisibility(View.GONE);
        layout.setOnClickListener(this);

        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);

        Button btnFirst = (Button) view.findViewById(R.id.btnFirst);
        btnFirst.setOnClickListener(this);

        Button btnSecond = (Button) view.findViewById(R.id.btnSecond);
        btnSecond.setOnClickListener(this);

        btnFreeBooks = (Button) view.findViewById(R.id.btnFreeBooks);
        btnFreeBooks.setVisibility(View.GONE);
        btnFreeBooks.setOnClickListener(this);

        llspinnerView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores only when the series list covers the saved position: with 3 series a saved
        // position of 2 is restored, while a saved position of 3 is not, so the spinner is never
        // set out of range.
        if (bookSeries != null && bookSeries.size() > 0 && bookSeries.size() > DataHolder.getInstance().getSelectedPosition()) {
            etQuery.setText(DataHolder.getInstance().getQuery());
            spinnerPublisher.setSelection(DataHolder.getInstance().getSelectedPosition(), true);
        }
    }

    /**
     * Forwards to the hosting activity; does nothing once onDetach has cleared the listener.
     */
    public void onButtonPressed(String errorSection, int iconResId) {
        if (mListener != null) {
            mListener.onFragmentInteraction(errorSection, iconResId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is tried only for Activity contexts, and a failure is rethrown with a message
        // naming the activity that lacks the interface.
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any empty-query error so it is not left showing on the field.
        etQuery.setError(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so when the publisher row is visible this resets the
        // spinner to its first entry, replacing any position restored there.
        if (llspinnerView != null && llspinnerView.getVisibility() == View.VISIBLE)
            spinnerPublisher.setSelection(0);

        if (etQuery != null && etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Blank or whitespace-only text fails; on success the cursor is also moved to the end of the
     * field.
     */
    private boolean isPreparedForSearching() {
        if (etQuery.getText().toString().trim().length() != 0) {
            etQuery.setSelection(etQuery.length());
            return true;
        }
        return false;
    }

    /**
     * Position 0 means no series and sends id 0; any other position looks up the BookSeries at
     * that index, so the spinner items must line up index for index with bookSeries. For example,
     * position 2 sends bookSeries.get(2).getId(), and the >= 0 check keeps an unselected spinner
     * (-1) at id 0.
     */
    private void performActionOnSelect() {
        search_type = 1;
        long seriesID = 0;
        if (spinnerPublisher.getSelectedItemPosition() >= 0 && spinnerPublisher.getSelectedItemPosition() != 0)
            seriesID = bookSeries.get(spinnerPublisher.getSelectedItemPosition()).getId();
        startIntentAction(etQuery.getText().toString().trim(), seriesID, search_type);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears the error only when the page is being hidden and an error was set; etQuery is
        // null until the view exists, hence the check.
        if (!isVisibleToUser && isErrorSet && etQuery != null)
            etQuery.setError(null);
    }

    private void performSearch() {
        search_type = 2;
        // The blank check uses the trimmed text, but the untrimmed text is logged and sent: "
        // atlas " passes and goes to the catalog with its spaces.
        String query = etQuery.getText().toString();
        if (!isPreparedForSearching()) {
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
        } else {
            isErrorSet = false;
            dbAnalyticsEventManager.saveAnalyticsEvents(1002, 2, query);
            startIntentAction(query, 0, search_type);
        }
    }

    public void startIntentAction(String a_query, long a_seriesId, int a_searchType) {
        // Saved before launching so onStart can restore them; the position comes from the spinner
        // itself, not from the a_seriesId parameter.
        DataHolder.getInstance().setQuery(a_query);
        DataHolder.getInstance().setSelectedPosition(spinnerPublisher.getSelectedItemPosition());
        Intent intent = new Intent(activity, CatalogActivity.class);
        intent.putExtra("query", a_query);
        intent.putExtra("publisher_id", 150);
        intent.putExtra("search_type", a_searchType);
        intent.putExtra("book_series_id", a_seriesId);
        intent.putExtra("search_from", search_from);
        activity.startActivity(intent);
    }

    /**
     * Shows the progress bar and publisher row, then asks DataSource for the series list; on
     * success the series names become the spinner items in list order, which performActionOnSelect
     * depends on, and on failure the row and main view are hidden and the error view is shown.
     */
    private void getSeriesOfBooks() {
        clpProgress.show();
        llspinnerView.setVisibility(View.VISIBLE);
        viewMain.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getBookSeries(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                clpProgress.hide();
                viewMain.setVisibility(View.VISIBLE);
                // A response that is not an ArrayList leaves the spinner unchanged, though the
                // progress bar is still hidden.
                if (response instanceof ArrayList) {
                    bookSeries.addAll((ArrayList<BookSeries>) response);

                    String[] publisher = new String[bookSeries.size()];
                    for (int i = 0; i < bookSeries.size(); i++) {
                        publisher[i] = bookSeries.get(i).getName();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, publisher);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerPublisher.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                clpProgress.hide();
                llspinnerView.setVisibility(View.GONE);
                viewMain.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks move the timestamp: clicks at 0 ms, 600 ms and 1100 ms give accept,
        // drop, accept, since the third is 1100 ms after the last accepted one.
        lastClickTime = SystemClock.elapsedRealtime();

        // Dispatches on the clicked view's id; the free-books case is last, so it needs no break.
        switch (v.getId()) {
            case R.id.btnSearch:
                performSearch();
                break;
            case R.id.btnGoToStore:
                dbAnalyticsEventManager.saveAnalyticsEvents(1002, 51);
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.btnFirst:
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.btnFreeBooks:
                startActivity(new Intent(getActivity(), FreeBooksActivity.class));
        }
    }

}
