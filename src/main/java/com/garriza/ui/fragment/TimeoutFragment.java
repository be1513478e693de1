/*
 * Shows the fragment_timeout layout as a title-less dialog in the Holo light dialog theme, with
 * the style set in onCreate before the dialog is built. The view gets no listeners or data after
 * inflation, so it appears exactly as laid out.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;
import com.garriza.rebook.R;

public class TimeoutFragment extends DialogFragment {
    private static final String TAG = TimeoutFragment.class.getName();
    public static TimeoutFragment newInstance(Book book) {
        TimeoutFragment fragment = new TimeoutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TimeoutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_timeout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

}
