/*
 * Shows a campaign page either in an embedded WebView or in an external app, and drives its learn
 * and test modes. onCreate reads the Exercise from the Intent, fixes the orientation and builds
 * the action bar. It then picks a mode: fixed modes go straight to communicate, and any other
 * value shows a mode dialog. communicate and resetExercise set the url field, adding a learn query
 * in learn mode, and then call loadWebPage, which reads that field. Mode flags live in the shared
 * DataHolderResult and are read back whenever a button is pressed or the page reloads.
 */
package com.garriza.campaign177;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements Communicator {

    public static final String EXERCISE = "exercise";
    public static final String TAG = "MainActivity";

    /**
     * Page URL used for key_type 0. It differs from the Exercise's view URI by the learn-mode
     * query when that query is added.
     */
    String url;
    /**
     * Page URL used for key_type 1. It is read once in onCreate and never changed.
     */
    String webUrl;
    Button btnActionChangeCampaignMode;
    Button btnActionResetPage;
    private Exercise exercise;
    private WebView webView;
    private FilterDialog filterDialog;
    private ContentLoadingProgressBar progressBar;
    /**
     * Set when the change-mode button is pressed. resetExercise, which runs on confirmation, uses
     * it to swap modes instead of only restarting.
     */
    private boolean changeCampaignMode = false;
    /**
     * Stays false until the first onPageFinished; the progress bar hides only on later finishes.
     */
    boolean islodingCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp177_activity_main);

        Intent intent = getIntent();
        exercise = intent.getParcelableExtra(EXERCISE);

        // Returning here leaves webView null and skips all setup; onPause, onResume and onDestroy
        // check webView for null.
        if (exercise == null) {
            return;
        }
        url = exercise.getWeb_view_uri();
        webUrl = exercise.getWeb_link_uri();
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.clpProgress);
        progressBar.setVisibility(View.VISIBLE);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        if (exercise.getScreen_orientation() == 1) {
            // Orientation value 1 is for landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            // Any other value is for portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The action bar must be built first, because decisionAsPerCampMode can reach
        // updateActionBar, which uses the buttons created there.
        setUpActionBar();
        decisionAsPerCampMode();
    }

    /**
     * key_browser 0 shows the page in the WebView, key_browser 1 hands it to an external app, and
     * other values do nothing. key_type 0 loads the url field and key_type 1 loads webUrl, so
     * callers must set url first, as communicate and resetExercise do.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebPage() {
        // show webpage in Browser or inApp
        if (exercise.getKey_browser() == 0) {
            // inApp
            if (webView != null && exercise != null) {
                // Loads an empty document first so the previous page is replaced before the new
                // one loads.
                webView.loadData("", "text/html", null);
                // The WebView is set up only when at least one of the two URIs is non-empty.
                if ((exercise.getWeb_view_uri() != null
                        && !exercise.getWeb_view_uri().equals(""))
                        || (exercise.getWeb_link_uri() != null && !exercise
                        .getWeb_link_uri().equals(""))) {

                    webView.getSettings().setAllowContentAccess(true);

                    // local file access is only granted to the campaign's own packaged page
                    boolean loadsLocalPage = exercise.getKey_type() == 0;

                    // These two settings exist only from API 16, hence the version check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        webView.getSettings().setAllowFileAccessFromFileURLs(loadsLocalPage);
                        webView.getSettings().setAllowUniversalAccessFromFileURLs(loadsLocalPage);
                    }

                    webView.clearCache(true);
                    webView.getSettings().setAllowFileAccess(loadsLocalPage);
                    webView.getSettings().setJavaScriptEnabled(true);
                    // Exposes playAudio and videoPlay to page scripts as window.MediaInterface,
                    // resolving file names against the campaign's media URI.
                    webView.addJavascriptInterface(new MediaInterface(this, exercise.getMedia_uri()), "MediaInterface");
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setSaveFormData(true);
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);

                    // setMediaPlaybackRequiresUserGesture exists only from API 17. With false,
                    // pages can start media without a tap.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }
                    // Remote debugging of the WebView is on only in debuggable builds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(
                                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                    }

                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                    webView.setWebViewClient(new myWebClient());

                    // Any key_type other than 0 or 1 leaves the blank document showing.
                    if (exercise.getKey_type() == 0) { // key_type = 0 means web_view_uri
                        webView.loadUrl(url);
                    } else if (exercise.getKey_type() == 1) { // key_type = 1 means web_link_uri
                        webView.loadUrl(webUrl);
                    }
                }
            }
        } else if (exercise.getKey_browser() == 1) {
            // opening in browser
            String uri = "";
            if (exercise.getKey_type() == 0) { // key_type = 0 means web_view_uri
                uri = url;
            } else if (exercise.getKey_type() == 1) { // key_type = 1 means web_link_uri
                uri = webUrl;

            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(Intent.createChooser(intent, "Open With"));
            // Marks the hand-off so that onResume finishes this activity when the user comes back.
            DataHolder.getInstance().setBrowserLaunched(true);
        }
    }

    /**
     * Replaces the default action bar with a custom view. It holds a title taken from the campaign
     * name and parsed as HTML, a home button that acts as Back, and the reset and change-mode
     * buttons. Both mode buttons start hidden until updateActionBar shows them.
     */
    private void setUpActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View view = inflator.inflate(R.layout.campaign_action_bar, null);
        TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        tvHead.setText(Html.fromHtml(exercise.getCampaign_name()));

        ImageButton ibHome = (ImageButton) view.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnActionResetPage = (Button) view
                .findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) view
                .findViewById(R.id.btn_action_change_campaign_mode);
        ImageButton ibVideoView = (ImageButton) view
                .findViewById(R.id.ib_video_view);
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);
        // Reset asks for confirmation, with a restart message in learn mode or a retest message in
        // test mode; with neither mode set, nothing happens. Confirming runs resetExercise through
        // dialogResponseOnYes.
        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(
                            getResources().getString(R.string.re_start_title),
                            getResources().getString(R.string.re_start_message),
                            DataHolderResult.PlayDialogAudio.playReStartAudio);
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(
                            getResources().getString(R.string.re_test_title),
                            getResources().getString(R.string.re_test_message),
                            DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
            }
        });

        // The flag is set before the dialog appears so that a confirmation swaps modes. The dialog
        // offers the mode opposite to the current one.
        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCampaignMode = true;
                // Only the message string differs between the two publisher branches; the titles
                // and audio are the same.
                if (DataHolder.getInstance().getPublisher_id() == 2) {
                    // publisher 2 gets its own mode-change messages
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(
                                getResources().getString(
                                        R.string.test_mode_title),
                                getResources()
                                        .getString(R.string.test_mode),
                                DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(
                                getResources().getString(
                                        R.string.learn_mode_title),
                                getResources().getString(R.string.learn_mode),
                                DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }

                } else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(
                                getResources().getString(
                                        R.string.test_mode_title),
                                getResources().getString(
                                        R.string.test_mode_msg),
                                DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(
                                getResources().getString(
                                        R.string.learn_mode_title),
                                getResources().getString(
                                        R.string.learn_mode_msg),
                                DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                }
            }
        });

        ab.setCustomView(view);
        ab.setDisplayShowCustomEnabled(true);
    }

    /**
     * Communicator callback for a confirmed dialog: reloads the page for the new state, then
     * closes the dialog.
     */
    @Override
    public void dialogResponseOnYes() {
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    private void showDialogForReset(String title, String message,
                                    DataHolderResult.PlayDialogAudio dialogAudio) {
        // A null title or message shows no dialog and leaves filterDialog unchanged.
        if (title != null && message != null) {
            filterDialog = new FilterDialog(this, title, message);
            filterDialog.show();
        }
    }

    /**
     * Applies up to three pending changes in order, then reloads. A requested mode swap flips
     * learn and test and relabels the buttons. A pending retest drops learn mode, unless a learn
     * switch is also pending. A pending learn switch runs last, so it wins over the others. For
     * example, confirming the change-mode button while in learn mode sets test mode and sets url
     * to the plain view URI.
     */
    public void resetExercise() {
        if (changeCampaignMode) {
            // Learn goes to test: the change button then offers Learn, and reset reads Retest.
            if (DataHolderResult.getInstance().isLearnMode()) {
                btnActionChangeCampaignMode.setText(getResources().getString(
                        R.string.learn));
                btnActionResetPage.setText(getResources().getString(
                        R.string.retest));
                DataHolderResult.getInstance().setTestMode(true);
                DataHolderResult.getInstance().setLearnMode(false);
                url = exercise.getWeb_view_uri();
            } else {
                // Test, or neither mode, goes to learn, and the learn query is added to the URL.
                btnActionChangeCampaignMode.setText(getResources().getString(
                        R.string.test));
                btnActionResetPage.setText(getResources().getString(
                        R.string.restart));
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                url = exercise.getWeb_view_uri() + "?mode=learn";
            }
            // Cleared so that a later plain reset restarts in the same mode.
            changeCampaignMode = false;
        }

        // Each flag is cleared once handled, so it applies to one reset only.
        if (DataHolderResult.getInstance().isTakeReTest()
                && !DataHolderResult.getInstance().isChangeToLearnMode()) {
            DataHolderResult.getInstance().setLearnMode(false);
            url = exercise.getWeb_view_uri();
            DataHolderResult.getInstance().setTakeReTest(false);
        }

        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(
                    R.string.test));
            btnActionResetPage.setText(getResources().getString(
                    R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            url = exercise.getWeb_view_uri() + "?mode=learn";
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }
        loadWebPage();
    }

    /**
     * Modes 1 and 2 set the learn and test flags in DataHolderResult and load the page at once.
     * Every other value waits for communicate to be called.
     */
    public void decisionAsPerCampMode() {
        switch (exercise.getCampMode()) {
            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;
            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;
            default: // For Acc (0) and any other value: let the user choose
                showCampaignModeDialog();
                break;
        }
    }

    /**
     * Removes any earlier dialog under the same tag so that only one shows, and adds the
     * transaction to the back stack so Back can undo it. The options come from the campaignMode
     * string array.
     */
    private void showCampaignModeDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        String[] campaignMode = getResources().getStringArray(
                R.array.campaignMode);
        ArrayList<String> campModes = new ArrayList<String>();
        for (String mode : campaignMode) {
            campModes.add(mode);
        }
        DialogFragment newFragment = ModeDialogFragment.newInstance(campModes,
                true);
        newFragment.show(ft, TAG);
    }

    /**
     * The change-mode button is shown only for campaign mode 0, where the user picked the mode;
     * fixed modes hide it. The labels name the opposite mode and the matching reset action, and
     * the reset button is always made visible.
     */
    public void updateActionBar() {
        if (exercise.getCampMode() != 0) {
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        } else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }
        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(
                    R.string.test));
            btnActionResetPage.setText(getResources().getString(
                    R.string.restart));
        } else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(
                    R.string.learn));
            btnActionResetPage.setText(getResources()
                    .getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void communicate() {
        updateActionBar();
        if (DataHolderResult.getInstance().isLearnMode()) {
            url = exercise.getWeb_view_uri() + "?mode=learn";
        } else {
            url = exercise.getWeb_view_uri();
        }
        loadWebPage();
    }

    /**
     * Hides the progress bar from the second finished page on; the first finish only sets
     * islodingCompleted. Because loadWebPage loads an empty document first, that first callback
     * can be the blank page's. The flag is never reset, and the bar is made visible only in
     * onCreate.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (islodingCompleted) {
                progressBar.setVisibility(View.GONE);
            }
            if (!islodingCompleted) {
                islodingCompleted = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pauses WebView rendering and timers. When a confirmation dialog is open, it also releases
     * the shared audio player and cancels the dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }

        // The release must come before the cancel, because both depend on isShowing, which cancel
        // turns false.
        if (filterDialog != null && filterDialog.isShowing()) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }

        // The flag is set by loadWebPage after the hand-off to an external app. It is cleared so
        // this fires once, and the activity closes when the user returns.
        if (DataHolder.getInstance().isBrowserLaunched()) {
            DataHolder.getInstance().setBrowserLaunched(false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super, and nulled so that the null checks in the lifecycle methods skip
        // it afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void updateResource() {
    }
}
