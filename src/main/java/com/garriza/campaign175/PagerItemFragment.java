/*
 * Shows one exercise as a grid of letter cells on a pager page. newInstance puts the exercise in
 * the arguments bundle, onCreate reads it back, and onCreateView builds a grid with as many
 * columns as the exercise reports, a header filled from the same exercise, and the adapter that
 * owns selection and grading. The check and reset calls forward to that adapter, so they can only
 * run after onCreateView.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign175.Model.Exercise;

public class PagerItemFragment extends Fragment {

    private static final String FRAGMENT_INDEX = "fragment_index";

    private Context context;
    private Exercise currentExercise;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter mAdapter;
    private RecyclerViewHeader mRecyclerHeader;

    /**
     * The exercise goes into the arguments as a Parcelable and is read back in onCreate, not
     * passed through the constructor.
     */
    public static Fragment newInstance(final Exercise currentExercise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, currentExercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built by newInstance, so any other way of
        // creating it fails here.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // View
        final ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.view_pager_item175, container, false);
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.recycler_view_header175);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // GridLayout
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), currentExercise.getColumns());
        recyclerView.setLayoutManager(layoutManager);

        // Adapter
        mAdapter = new RecyclerViewAdapter(context, currentExercise);

        // Item Decorator
        recyclerView.addItemDecoration(new SpaceItemDecorator((int) (0.5 * context.getResources().getDisplayMetrics().scaledDensity)));

        // Header
        mRecyclerHeader.setHeaderData(currentExercise);
        // The spacing above is half a scaled-density unit truncated to int, for example 1 px at
        // scaledDensity 3.0 and 0 px at 1.0; the header gets the exercise before it is attached to
        // the list.
        mRecyclerHeader.attachTo(recyclerView);

        recyclerView.setAdapter(mAdapter);
        return rootView;

    }

    /**
     * Grades the current selections through the adapter; mAdapter only exists once onCreateView
     * has run.
     */
    public void onCheckButtonClick(View view) {
        mAdapter.onCheckButtonClick();
    }

    /**
     * Only redraws every cell from its stored status; no status or selection is cleared here.
     */
    void resetFragment() {
        mAdapter.notifyDataSetChanged();
    }
}
