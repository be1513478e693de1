/*
 * Shows book catalogs in a two-column grid, loaded through DataSource by one of three paths that
 * the fragment arguments select: the sibling books of one book, a normal or advanced search, or a
 * store search. newInstance packs the arguments, onCreate copies them into fields, and
 * onViewCreated binds the views and starts the chosen load. Each load hides the grid and shows the
 * progress bar. Its callback then shows results, a no-results panel or a retry panel. Grid taps
 * open CatalogDetailsActivity or a SiblingBooksFragment dialog. One debounced onClick handles
 * every button, and the retry button runs a load again from the stored fields.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataSource;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatalogAdapter;
import com.garriza.util.MyUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * One click listener serves every button and the floating action button, and it tells them apart
 * by view id.
 */
public class CatalogFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = CatalogFragment.class.getName();
    private static final String ARG_QUERY = "query";
    private static final String ARG_PUBLISHER_ID = "publisher_id";
    private static final String ARG_BOOK_ID = "book_id";
    private static final String ARG_SIBLING_BOOK = "is_sibling_visible";
    private static final String ARG_SEARCH_TYPE = "search_type";
    private static final String ARG_BOOK_SERIES_ID = "book_series_id";
    private static final String ARG_CLASS = "class";
    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_SEARCH_FROM = "search_from";
    private static final String ARG_ACTION_TYPE = "action_type";
    private static final String ARG_ADVANCED_SEARCH_JSON = "json_data";
    private static final String ARG_IS_FROM_ADVANCED_SEARCH = "is_from_advanced_search";

    /**
     * Copied from the arguments in onCreate. refreshData can replace the search criteria later, so
     * a retry uses the latest values.
     */
    private long publisherId, book_id, book_series_id;
    private String query, my_class, subject, search_from, actionType, advancedSearchJsonData;

    /**
     * sibling_status 1 selects sibling-book mode, and isFromAdvancedSearch 1 makes the floating
     * button go back instead of opening the filter screen.
     */
    private int sibling_status, searchType, isFromAdvancedSearch;

    private OnFragmentInteractionListener mListener;
    private RecyclerView rvCatalog;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    private CatalogAdapter catalogAdapter;
    /**
     * Stays null until a load succeeds, which is why the item tap handler checks it for null
     * before indexing.
     */
    private ArrayList<Catalog> catalogs;
    /**
     * Set in onAttach and used as the context for the adapter, the layout manager and the intents.
     * It stays null if the fragment is attached to a non-Activity context.
     */
    private Activity activity;
    private View viewError, viewErrorNoResults;
    private Button btnRetry, btnSettings, btnGoToSearch;
    private TextView tvErrorMessage, tvNetworkErrorMsg, tvToStoreLibrary;
    private RelativeLayout btnToStore;
    private FloatingActionButton fbActionAdvanceSearch;
    private SiblingBooksFragment siblingBooksFragment;
    private FragmentTransaction ft;

    /**
     * Time of the last accepted click, in milliseconds since boot. It starts at 0.
     */
    private long lastClickTime;

    public CatalogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CatalogFragment.
     */
    public static CatalogFragment newInstance(String query, long publisherId, long book_id, int is_sibling_visible,
                                              int searchType, long bookSeriesId, String myClass, String subject,
                                              String search_from, String actionType, String jsonData, int isFromAdvancedSearch) {
        // All twelve values go into the arguments Bundle, so the framework restores them when it
        // recreates the fragment.
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putLong(ARG_PUBLISHER_ID, publisherId);
        args.putLong(ARG_BOOK_ID, book_id);
        args.putInt(ARG_SIBLING_BOOK, is_sibling_visible);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        args.putLong(ARG_BOOK_SERIES_ID, bookSeriesId);
        args.putString(ARG_CLASS, myClass);
        args.putString(ARG_SUBJECT, subject);
        args.putString(ARG_SEARCH_FROM, search_from);
        args.putString(ARG_ACTION_TYPE, actionType);
        args.putString(ARG_ADVANCED_SEARCH_JSON, jsonData);
        args.putInt(ARG_IS_FROM_ADVANCED_SEARCH, isFromAdvancedSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, every field keeps its Java default of 0 or null.
        if (getArguments() != null) {
            query = getArguments().getString(ARG_QUERY);
            publisherId = getArguments().getLong(ARG_PUBLISHER_ID);
            book_id = getArguments().getLong(ARG_BOOK_ID);
            sibling_status = getArguments().getInt(ARG_SIBLING_BOOK);
            searchType = getArguments().getInt(ARG_SEARCH_TYPE);
            book_series_id = getArguments().getLong(ARG_BOOK_SERIES_ID);
            my_class = getArguments().getString(ARG_CLASS);
            subject = getArguments().getString(ARG_SUBJECT);
            search_from = getArguments().getString(ARG_SEARCH_FROM);
            actionType = getArguments().getString(ARG_ACTION_TYPE);
            advancedSearchJsonData = getArguments().getString(ARG_ADVANCED_SEARCH_JSON);
            isFromAdvancedSearch = getArguments().getInt(ARG_IS_FROM_ADVANCED_SEARCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvCatalog = view.findViewById(R.id.rvCatalog);

        // The adapter starts empty, and each successful load swaps in the fetched list through
        // reloadData. onAttach has already run here, so activity is set.
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<>());
        rvCatalog.setAdapter(catalogAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        rvCatalog.setLayoutManager(gridLayoutManager);
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Connectivity is checked on each tap before any navigation. Offline taps only
                // show a toast.
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    // Taps are ignored before the first successful load and on entries without a
                    // book.
                    if (catalogs != null && catalogs.get(position).getBook() != null) {
                        // In sibling mode the grid already lists the siblings, so a tap goes
                        // straight to the details screen.
                        if (sibling_status == 1) {
                            showDetailsFragment(position);
                        } else {
                            // A book with at least one sibling opens a chooser dialog. A book with
                            // no sibling list, or an empty one, opens details directly.
                            if (catalogs.get(position).getBook().getSiblingBooks() != null && catalogs.get(position).getBook().getSiblingBooks().size() != 0) {
                                ft = getActivity().getSupportFragmentManager().beginTransaction();
                                siblingBooksFragment =
                                        SiblingBooksFragment.newInstance(
                                                catalogs.get(position).getBook());
                                // DialogFragment.show commits the transaction it is given, so ft
                                // needs no separate commit.
                                siblingBooksFragment.show(ft, SiblingBooksFragment.TAG);
                            } else {
                                showDetailsFragment(position);
                            }
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        viewErrorNoResults = view.findViewById(R.id.error_no_result);
        // The no-results panel stays hidden until some load returns an empty list.
        viewErrorNoResults.setVisibility(View.GONE);
        tvErrorMessage = view.findViewById(R.id.tv_Error_Message);
        // Both fields look up the same view id, so error text and network text are written into
        // one TextView.
        tvNetworkErrorMsg = view.findViewById(R.id.tv_Error_Message);
        tvToStoreLibrary = view.findViewById(R.id.tv_Go_To_Store);
        btnRetry = view.findViewById(R.id.btnFirst);
        btnGoToSearch = view.findViewById(R.id.btn_Go_To_Search);

        btnGoToSearch.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);

        btnToStore = view.findViewById(R.id.rl_To_Store);
        // The store link starts hidden, and the load callbacks that touch it also set it to GONE.
        btnToStore.setVisibility(View.GONE);
        btnToStore.setOnClickListener(this);

        fbActionAdvanceSearch = view.findViewById(R.id.fb_action_advance_search);
        fbActionAdvanceSearch.setOnClickListener(this);

        // The floating search button is shown only if a connection exists when the view is
        // created.
        if (AndroidUtilities.isConnectionAvailable(getActivity())) {
            fbActionAdvanceSearch.show();
        }

        // Sibling mode takes priority over search_from. A search_from other than "normal_search"
        // or "store_search" starts no load, which leaves the layout in its initial state.
        if (sibling_status == 1) {
            getSiblingBook(book_id, sibling_status);
        } else if (search_from.equals("normal_search")) {
            getSearchResults(query, publisherId, my_class, subject);
        } else if (search_from.equals("store_search")) {
            getStoreSearchResults(query, publisherId);
        }
    }

    /**
     * Passes a key and value to the host. It does nothing after onDetach has cleared the listener.
     */
    public void onButtonPressed(String key, int value) {
        if (mListener != null) {
            mListener.onFragmentInteraction(key, value);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is cast. For any other context, activity and mListener stay null.
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                // Rethrown with the host's description so the crash names the activity that lacks
                // the interface.
                throw new ClassCastException(activity.toString() +
                        " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host after detaching.
        mListener = null;
    }

    /**
     * Besides its parameters, the search also sends the fields book_series_id, searchType,
     * advancedSearchJsonData and isFromAdvancedSearch to DataSource.
     */
    private void getSearchResults(String search_key, long publisherId, String className, String subject) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getSearchResults(search_key, book_series_id, searchType, className, subject,
                advancedSearchJsonData, isFromAdvancedSearch, new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        rvCatalog.setVisibility(View.VISIBLE);
                        contentLoadingProgressBar.hide();
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        // A response that is not a list leaves the grid visible with its previous
                        // contents.
                        if (response instanceof ArrayList) {
                            catalogs = (ArrayList<Catalog>) response;
                            if (catalogs.size() == 0) {
                                viewError.setVisibility(View.GONE);
                                viewErrorNoResults.setVisibility(View.VISIBLE);
                                tvErrorMessage.setText(R.string.no_books_found);
                                btnGoToSearch.setText(R.string.search);
                                btnGoToSearch.setVisibility(View.VISIBLE);
                            } else if (catalogs.size() == 1) {
                                showDetailsFragment(0);
                            } else {
                                viewErrorNoResults.setVisibility(View.GONE);
                            }
                            // The adapter is reloaded for every list size, including an empty
                            // list, which clears old results.
                            catalogAdapter.reloadData(catalogs);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        contentLoadingProgressBar.hide();
                        viewErrorNoResults.setVisibility(View.GONE);
                        viewError.setVisibility(View.VISIBLE);
                        tvNetworkErrorMsg.setText(R.string.retry_message);
                        btnRetry.setVisibility(View.VISIBLE);
                        btnSettings.setVisibility(View.VISIBLE);
                        btnGoToSearch.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Store search asks DataSource for the fixed category "AR Books", filtered by actionType and
     * the query. Unlike the normal search, it has no single-result shortcut.
     */
    private void getStoreSearchResults(String search_key, long publisherId) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getStoreData("AR Books", actionType, search_key, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                contentLoadingProgressBar.hide();
                rvCatalog.setVisibility(View.VISIBLE);
                if (response instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) response;
                    // An empty list swaps the grid area for the no-results panel with a search
                    // button.
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the siblings of book_id through the catalog endpoint. It is public, so a host can
     * start it directly.
     */
    public void getSiblingBook(long book_id, int is_sibling_visible) {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        DataSource dataSource = new DataSource(getActivity());
        dataSource.getCatalog(book_id, is_sibling_visible, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                if (response instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) response;
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.GONE);
                        viewErrorNoResults.setVisibility(View.VISIBLE);
                        btnToStore.setVisibility(View.GONE);
                        tvToStoreLibrary.setVisibility(View.GONE);
                        tvErrorMessage.setText(R.string.no_books_found);
                        btnGoToSearch.setText(R.string.search);
                        btnGoToSearch.setVisibility(View.VISIBLE);
                    }
                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                contentLoadingProgressBar.hide();
                viewErrorNoResults.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                tvNetworkErrorMsg.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Callers must ensure catalogs is non-null and the entry at position has a book, because this
     * method dereferences both. The whole Catalog goes in the extras along with the book id and
     * free-book flag.
     */
    private void showDetailsFragment(int position) {
        Intent intent = new Intent(activity, CatalogDetailsActivity.class);
        intent.putExtra("is_free_book", catalogs.get(position).getBook().getIsFreeBook());
        intent.putExtra("catalog", catalogs.get(position));
        intent.putExtra("book_id", catalogs.get(position).getBook().getId());
        activity.startActivity(intent);
    }

    /**
     * Stores the new criteria before loading, so a later retry repeats them. It always runs the
     * normal search path, whatever search_from holds.
     */
    public void refreshData(String query, long publisherId, String className, String subject, int searchType) {
        this.query = query;
        this.publisherId = publisherId;
        this.my_class = className;
        this.subject = subject;
        this.searchType = searchType;
        getSearchResults(this.query, this.publisherId, this.my_class, this.subject);
    }

    /**
     * Debounce example: a click accepted at 5000 ms makes a click at 5600 ms be ignored (600 <
     * 1000) without moving lastClickTime, so a click at 6100 ms is accepted.
     */
    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            // A retry follows the startup choice with one difference: any search_from other than
            // "store_search" runs the normal search here.
            case R.id.btnFirst:
                if (sibling_status == 1) {
                    getSiblingBook(book_id, sibling_status);
                } else if (search_from.equals("store_search")) {
                    getStoreSearchResults(query, publisherId);
                } else {
                    getSearchResults(query, publisherId, my_class, subject);
                }
                break;
            case R.id.btnSecond:
                MyUtils.goToWifiSetting(activity);
                break;
            case R.id.btn_Go_To_Search:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and removes
                // the activities above it, and the current activity is then finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.rl_To_Store:
                startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case R.id.fb_action_advance_search:
                // When the screen came from advanced search, the button goes back to the previous
                // screen instead of opening another FilterActivity.
                if (isFromAdvancedSearch == 1) {
                    activity.onBackPressed();
                } else {
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
