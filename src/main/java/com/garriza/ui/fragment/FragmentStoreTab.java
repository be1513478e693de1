/*
 * Shows one category of store content, named by the "ar_nonar" argument, as a vertical list.
 * onCreate reads the argument, and onViewCreated builds the adapter and starts a fetch.
 * getStoreData switches between the progress bar, the list and the error view. On success it
 * reloads the adapter; on failure it shows the error view, whose buttons either retry or open
 * Wi-Fi settings.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.model.Store;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.StoreRecyclerViewAdapter;
import com.garriza.util.MyUtils;

public class FragmentStoreTab extends Fragment implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    private static final String AR_NONAR_KEY = "ar_nonar";


    private RecyclerView rLStore;
    private StoreRecyclerViewAdapter storeAdapter;
    private String aROrNonAR;

    private ContentLoadingProgressBar clpProgress;
    private View viewError;
    /**
     * Null until the first successful load. A view recreated on the same instance hands the last
     * loaded data to its new adapter before refetching.
     */
    private Store storeData;

    private SearchView searchView;

    public FragmentStoreTab() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentStoreTab.
     */
    public static FragmentStoreTab newInstance(String arOrNonAR) {
        FragmentStoreTab fragment = new FragmentStoreTab();
        Bundle args = new Bundle();
        args.putString(AR_NONAR_KEY, arOrNonAR);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            aROrNonAR = getArguments().getString(AR_NONAR_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        viewError = view.findViewById(R.id.error);
        ((Button) view.findViewById(R.id.btnFirst)).setOnClickListener(this);
        ((Button) view.findViewById(R.id.btnSecond)).setOnClickListener(this);

        rLStore = (RecyclerView) view.findViewById(R.id.rVStore);
        // On first creation storeData is still null; the real data arrives through reloadData.
        storeAdapter = new StoreRecyclerViewAdapter(getActivity(),storeData, aROrNonAR);
        rLStore.setAdapter(storeAdapter);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rLStore.setLayoutManager(linearLayoutManager);
        getStoreData();
    }


    /**
     * Loads data for aROrNonAR using the fixed "store" argument and a null third argument. On
     * success the list becomes visible even if the result is null, and the adapter then keeps what
     * it already had. On failure the list stays hidden behind the error view.
     */
    void getStoreData() {
        clpProgress.show();
        rLStore.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);

        new DataSource(getActivity()).getStoreData(aROrNonAR,"store",null, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                clpProgress.hide();
                rLStore.setVisibility(View.VISIBLE);
                if (object != null) {
                    storeData = (Store) object;
                    storeAdapter.reloadData(storeData);
                }
            }

            @Override
            public void onFailure(Throwable E) {
                clpProgress.hide();
                viewError.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public void onClick(View v) {
        // btnFirst retries the fetch and btnSecond opens Wi-Fi settings; neither is debounced
        // here.
        switch (v.getId()) {
            case R.id.btnFirst: {
                getStoreData();
                break;
            }
            case R.id.btnSecond: {
                MyUtils.goToWifiSetting(getActivity());
                break;
            }

        }
    }
}
