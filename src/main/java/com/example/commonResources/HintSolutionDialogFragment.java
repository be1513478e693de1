/*
 * Shows a given URI in a full-screen WebView dialog. newInstance stores the URI in the fragment
 * arguments, onCreateView reads it back and loads it, and onStart stretches the dialog window over
 * the screen. Because the URI lives in the arguments rather than in a field, a fragment the system
 * recreates shows the same page.
 */
package com.example.commonResources;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Dialog that shows the hint or solution of a question: an image or HTML page, given as a
 * file:// URI in the campaign's folder (or a URL).
 */
public class HintSolutionDialogFragment extends DialogFragment {

    private static final String ARG_URI = "uri";

    public static HintSolutionDialogFragment newInstance(String uri) {
        HintSolutionDialogFragment fragment = new HintSolutionDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Drops the dialog's title bar so the page gets all the space.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.hint_solution_dialog, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_hint_solution);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        // Overview mode together with a wide viewport scales a wide page or image down to the
        // dialog's width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Without arguments or a URI the WebView stays empty.
        String uri = getArguments() != null ? getArguments().getString(ARG_URI) : null;
        if (uri != null) {
            webView.loadUrl(uri);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Without this the dialog window only wraps its content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
