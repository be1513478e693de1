package com.garriza.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garriza.ui.view.MovableFloatingActionButton;

/**
 * Keeps every link inside the WebView and shows the progress bar while a page loads. The
 * floating button (may be null) is shown once a page has finished loading.
 */
public class AppWebViewClients extends WebViewClient {
    private ProgressBar progressBar;
    private MovableFloatingActionButton fab;

    public AppWebViewClients(ProgressBar progressBar, MovableFloatingActionButton fab) {
        this.progressBar = progressBar;
        this.fab = fab;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }
    }
}
