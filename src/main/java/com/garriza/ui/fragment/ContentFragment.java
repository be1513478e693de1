/*
 * Shows one block of text, taken from the ARG_CONTENT argument, in a TextView that scrolls itself.
 */
package com.garriza.ui.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garriza.rebook.R;

public class ContentFragment extends Fragment {

    /**
     * The fragment argument holding the text shown in this fragment.
     */
    public static final String ARG_CONTENT = "section_number";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tvContent);
        // ScrollingMovementMethod lets the TextView scroll its own overflowing text without an
        // enclosing ScrollView.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
        // Arguments must be set before the view is created, since getArguments() returns null for
        // a fragment created without them.
        tvContent.setText(getArguments().getString(ARG_CONTENT));
        return rootView;
    }
}
