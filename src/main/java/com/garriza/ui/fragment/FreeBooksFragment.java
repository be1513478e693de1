/*
 * Fetches the free-books catalog and shows it as a two-column staggered grid; tapping an entry
 * opens CatalogDetailsActivity for that entry. getFreeBooks moves the screen through three states.
 * While loading, the progress bar shows. On success the list shows, and an empty result adds a
 * no-results message with no buttons. On failure a retry message appears with retry and settings
 * buttons. Taps index into the catalogs field filled by the last successful fetch, so adapter
 * positions and that list must stay in step. Retry and settings presses are debounced for one
 * second.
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
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.manager.DataSource;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.adapter.CatalogAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;

public class FreeBooksFragment extends Fragment implements View.OnClickListener {
    /**
     * Fully qualified class name.
     */
    public static final String TAG = FreeBooksFragment.class.getName();


    /**
     * Captured in onAttach; used to build the adapter, attach the item listener and launch the
     * details screen.
     */
    private Activity activity;

    private RecyclerView rvCatalog;
    private CatalogAdapter catalogAdapter;
    /**
     * Last list received from getFreeBooks; showDetailsFragment looks up tapped positions here.
     */
    private ArrayList<Catalog> catalogs;
    private ContentLoadingProgressBar contentLoadingProgressBar;

    private View viewError;
    private TextView tvErrorMessage;
    private Button btnRetry;
    private Button btnSettings;
    private long lastClickTime;

    public FreeBooksFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param publisherName
     * @param publisherId
     * @return A new instance of fragment FreeBooksFragment.
     */
    public static FreeBooksFragment newInstance(String publisherName, long publisherId) {
        FreeBooksFragment fragment = new FreeBooksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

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
        // Starts empty; getFreeBooks fills it through reloadData.
        catalogAdapter = new CatalogAdapter(activity, new ArrayList<Catalog>());
        rvCatalog.setAdapter(catalogAdapter);

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvCatalog.setLayoutManager(staggeredGridLayoutManager);
        // Item taps are turned into adapter positions; long presses do nothing.
        rvCatalog.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCatalog, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                showDetailsFragment(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);

        btnRetry = view.findViewById(R.id.btnFirst);
        btnRetry.setOnClickListener(this);
        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(this);
        // A fresh fetch runs every time the view is created.
        getFreeBooks();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getFreeBooks() {
        rvCatalog.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        viewError.setVisibility(View.GONE);
        new DataSource(getActivity()).getFreeBooks(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                rvCatalog.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                // Only an ArrayList result is used. Any other result leaves the progress bar
                // hidden, the list visible and the adapter unchanged.
                if (object instanceof ArrayList) {
                    catalogs = (ArrayList<Catalog>) object;
                    // An empty list shows the error view with the no_results text and hides both
                    // buttons. The adapter is still reloaded with the empty list.
                    if (catalogs.size() == 0) {
                        viewError.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_results);
                        btnRetry.setVisibility(View.GONE);
                        btnSettings.setVisibility(View.GONE);

                    }

                    catalogAdapter.reloadData(catalogs);
                }
            }

            @Override
            public void onFailure(Throwable E) {
                // The list stays hidden, as set at the start of getFreeBooks. Both buttons are
                // shown again, which undoes the hiding done for an empty result.
                contentLoadingProgressBar.hide();
                viewError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
                btnRetry.setVisibility(View.VISIBLE);
                btnSettings.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Sends the tapped Catalog, its nested book's id, and is_free_book set to 1. The entry comes
     * from catalogs, not from the adapter.
     */
    private void showDetailsFragment(int position) {
        Intent intent = new Intent(activity, CatalogDetailsActivity.class);
        intent.putExtra("is_free_book",1);
        intent.putExtra("catalog", catalogs.get(position));
        intent.putExtra("book_id", catalogs.get(position).getBook().getId());
        activity.startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        // Debounce: presses at 2000 ms and 2400 ms accept only the first; a press at 3100 ms is
        // accepted again.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {

            case R.id.btnFirst: {
                getFreeBooks();
                break;
            }
            case R.id.btnSecond: {
                MyUtils.goToWifiSetting(activity);

                break;
            }

        }
    }
}
