/*
 * Defines a fragment with no layout or state: onCreateView is not overridden, so it shows no view,
 * and newInstance just calls the empty constructor.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class StoreFragment extends Fragment {

    public static StoreFragment newInstance() {
        StoreFragment fragment = new StoreFragment();
        return fragment;
    }

    public StoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
