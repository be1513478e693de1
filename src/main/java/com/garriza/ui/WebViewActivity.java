/*
 * Shows a web page in the app. onCreate takes the title and the address from the launching intent,
 * puts the title on the action bar, and loads the address into a JavaScript-enabled WebView whose
 * client is given the progress bar.
 */
package com.garriza.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garriza.rebook.R;

/**
 * Shows the page given by the "url" extra under the "title" extra, with JavaScript on
 * (leaderboard, privacy policy).
 */
public class WebViewActivity extends BaseActivity {

    public static final String TITLE = "title";
    public static final String URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_page);
        setupActionBar(getIntent().getStringExtra(TITLE));

        ProgressBar progressBar = findViewById(R.id.pbWebPage);
        WebView webView = findViewById(R.id.wvWebPage);
        webView.getSettings().setJavaScriptEnabled(true);
        // The progress bar is handed to AppWebViewClients; its second argument is left null here.
        webView.setWebViewClient(new AppWebViewClients(progressBar, null));
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts like the system Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
