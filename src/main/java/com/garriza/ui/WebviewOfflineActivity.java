/*
 * Screen that fetches static page addresses through DataSource and shows either the FAQ page or
 * the about-us page in a WebView, chosen by the "from" extra. onCreate wires the views and calls
 * getUrls to request the static data. On success the two addresses are stored in fields and
 * loadUrl configures the WebView and loads one of them; on failure an error panel with two buttons
 * is shown. Swipe-to-refresh and the first button both repeat getUrls, and the second button opens
 * the system Wi-Fi settings. A static field holds the latest instance until that instance is
 * destroyed.
 */
package com.garriza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garriza.manager.DataSource;
import com.garriza.model.StaticData;
import com.garriza.rebook.R;

public class WebviewOfflineActivity extends BaseActivity implements View.OnClickListener {

        /**
         * Intent extra keys; loadUrl loads a page only when FROM holds "faq" or "aboutus",
         * ignoring case.
         */
        public static final String FROM = "from";
        public static final String TITLE = "title";
        public static final String FILENAME = "filename";
    public static Activity activity;
    public StringBuffer buffer;
    /**
     * Set only by a successful getStaticData callback, and loadUrl runs only after they are set.
     */
    private String About_US_Url, Faq_Url;
    private StaticData staticData;
    private DataSource dataSource;
    private WebView mAboutWebText;
    private ProgressBar progressBar;
    private TextView errorTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String from;
    private View viewError;
    public Button button_one, button_two;
    private static final String TAG = WebviewOfflineActivity.class.getSimpleName();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.webview);
            dataSource = new DataSource(this);
            // Static reference to the latest instance; it is cleared when that instance is
            // destroyed, so readers must check it for null.
            activity = this;

            Bundle extras = getIntent().getExtras();
            String titleText = getIntent().getStringExtra(TITLE);
            from = getIntent().getStringExtra(FROM);
            extras.getString(FILENAME);
            progressBar = findViewById(R.id.progress_bar);
            mAboutWebText = findViewById(R.id.about_html_text);
            errorTextView = findViewById(R.id.tvErrorMessage);
            button_one = findViewById(R.id.btnFirst);
            button_two = findViewById(R.id.btnSecond);
            button_one.setOnClickListener(this);
            button_two.setOnClickListener(this);
            errorTextView.setText(R.string.retry_message);
            swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
            viewError = findViewById(R.id.network_error);
            // The error panel starts hidden and is shown only by the failure callback.
            viewError.setVisibility(View.GONE);
            setupActionBar(titleText);
            getUrls();

            // The swipe spinner is stopped at once because progressBar, not the swipe indicator,
            // shows that the fetch is running.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getUrls();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        /**
         * Shows the progress bar and hides the WebView while the static data is fetched; each
         * callback then hides the progress bar and shows either the WebView or the error panel.
         */
        private void getUrls() {
            progressBar.setVisibility(View.VISIBLE);
            mAboutWebText.setVisibility(View.INVISIBLE);
            dataSource.getStaticData(new DataSource.MyApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    // The cast relies on getStaticData delivering a StaticData object on success.
                    staticData = (StaticData) object;
                    About_US_Url = staticData.getAbout_us_url();
                    Faq_Url = staticData.getFaq_rul();
                    Log.d("urls", " " + About_US_Url);
                    Log.d("urls", " " + Faq_Url);
                    viewError.setVisibility(View.INVISIBLE);
                    mAboutWebText.setVisibility(View.VISIBLE);
                    loadUrl();
                }

                @Override
                public void onFailure(Throwable error) {
                    // On failure the WebView stays invisible and the retry panel replaces the
                    // spinner.
                    progressBar.setVisibility(View.INVISIBLE);
                    viewError.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Clears the WebView cache on every call, so a refresh or retry fetches the page again,
         * and enables JavaScript and file access before loading. The address is picked by the from
         * extra; any other value leaves the WebView visible but empty.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private void loadUrl() {
            progressBar.setVisibility(View.INVISIBLE);
            mAboutWebText.clearCache(true);
            mAboutWebText.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            mAboutWebText.getSettings().setAllowFileAccess(true);
            mAboutWebText.getSettings().setAppCacheEnabled(false);
            mAboutWebText.getSettings().setJavaScriptEnabled(true);
            mAboutWebText.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            if (from.equalsIgnoreCase("faq")) {
                mAboutWebText.loadUrl(Faq_Url);

            } else if (from.equalsIgnoreCase("aboutus")) {
                mAboutWebText.loadUrl(About_US_Url);

            }
        }

        /**
         * The action-bar home arrow acts like the back key; other items go to the base class.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

    /**
     * The identity check stops this instance from clearing the static field when a newer instance
     * has already replaced it.
     */
    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * btnFirst hides the error panel and retries the fetch; btnSecond opens Wi-Fi settings and
     * keeps this screen on the back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFirst:
                viewError.setVisibility(View.INVISIBLE);
                getUrls();
                break;
            case R.id.btnSecond:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
        }
    }

}
