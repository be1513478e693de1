/*
 * Logs each lifecycle callback by name through FileLog under the class-name tag, calling the
 * superclass first in each so the log line follows the framework's own handling. Read in order,
 * the entries trace how the host drives the fragment through attach, create, start and resume, and
 * then pause, stop, view destruction, destroy and detach.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garriza.android.FileLog;

/**
 * A simple {@link Fragment} subclass.
 */
public class TestFragment extends Fragment {

    public static final String TAG = TestFragment.class.getName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FileLog.i(TestFragment.TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLog.i(TestFragment.TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FileLog.i(TestFragment.TAG, "onCreateView");
        // Returning null gives a fragment with no view: it still goes through the lifecycle but
        // adds nothing to the layout.
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        FileLog.i(TestFragment.TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        FileLog.i(TestFragment.TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        FileLog.i(TestFragment.TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        FileLog.i(TestFragment.TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FileLog.i(TestFragment.TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLog.i(TestFragment.TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FileLog.i(TestFragment.TAG, "onDetach");
    }
}
