/*
 * A DialogFragment that takes a Result through newInstance, which stores it in the argument Bundle
 * under "result". onCreate reads it back from the arguments, which Android keeps when it
 * re-creates the fragment. onCreateView inflates the same layout as ResultActivity, and
 * onViewCreated does nothing, so the list, adapter and layout manager fields stay unset.
 */
package com.garriza.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ResultFragment extends DialogFragment {
    private static final String TAG = "com.garriza.result.ResultFragment";
    /**
     * Holds the instance most recently created by newInstance.
     */
    private static ResultFragment fragment;
    private static final String RESULT = "result";
    private Result result;
    private RecyclerView rlResultStatus;
    private RecyclerViewAdapter recyclerViewAdapter;
    private LinearLayoutManager layoutManager;

    public ResultFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory instead of the constructor so the Result travels in the arguments.
     */
    public static ResultFragment newInstance(Result result) {
        fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT, result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            result = getArguments().getParcelable(RESULT);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_result, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }
}
