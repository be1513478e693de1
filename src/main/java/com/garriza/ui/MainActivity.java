/*
 * Hosts the app's main screen: a tab pager fragment inside a navigation drawer, plus an exit
 * dialog and a hidden web view that can stand in for the drawer layout. On creation it sets the
 * start-up views, marks the first launch, fetches book names and, on the first launch only,
 * existing books, then adds or restores the pager. Drawer taps, intent extras and fragment
 * callbacks all end in onNavigationDrawerItemSelected or onFragmentInteraction, which switch tabs
 * or start other screens. Test history flows from campaign and result screens through the listener
 * methods into the local database, and is later uploaded and marked synced.
 */
package com.garriza.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.TestHistoryData;
import com.garriza.analytics.MyAnalytics;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Catalog;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.result.ResultActivity;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.HomeFragment;
import com.garriza.ui.fragment.MyBooksFragment;
import com.garriza.ui.fragment.NavigationDrawerFragment;
import com.garriza.ui.fragment.OnFragmentInteractionListener;
import com.garriza.ui.fragment.PagerSlidingTabStripFragment;
import com.garriza.ui.fragment.SearchCatalogFragment;
import com.garriza.ui.view.MovableFloatingActionButton;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer's callback, the fragments' interaction listener, the custom alert dialog's
 * button receiver and the database listener for test history.
 */
public class MainActivity extends BaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, OnFragmentInteractionListener, MyCustomAlertDialogCommunicator, ParserForTestHistoryData.DatabaseAccessListener {
    public static final String TAG = MainActivity.class.getName();
    /**
     * Intent extra key holding a Menu id, read in onPostCreate and onNewIntent.
     */
    public static final String POSITION = "position";
    /**
     * Value written into both the login flag and the registration progress flag when the user logs
     * out.
     */
    public static final boolean LOGOUT_STATUS = false;

    /**
     * Hidden at start; only openWebViewForShopping and openMainView show it, each setting its
     * label.
     */
    private MovableFloatingActionButton fab;
    /**
     * Created in onCreate and used for the logout confirmation; its buttons call back into
     * responseOnYesBtn and responseOnOkBtn.
     */
    public MyCustomAlertDialog alert;
    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Tab host fragment for the scan, search, my books and my pages tabs.
     */
    private PagerSlidingTabStripFragment pagerSlidingTabStripFragment;

    /**
     * Manage Shared Preference
     */
    private MySharedPreference mySharedPreference;
    /**
     * The progress bar, shop web view and drawer layout are switched visible or invisible together
     * by openWebViewForShopping and openMainView.
     */
    private ProgressBar progressBarMain;
    private WebView webViewShop;
    private DrawerLayout drawerLayout;

    /**
     * Drawer menu position requested through the intent.
     */
    private int position = 2;
    /**
     * Filled only by the success callback of getDownloadedBooks.
     */
    private ArrayList<Catalog> catalogs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.activity_main);
        fab = findViewById(R.id.fab);
        webViewShop = findViewById(R.id.web_view_shop);
        drawerLayout = findViewById(R.id.drawer_layout);
        progressBarMain = findViewById(R.id.progress_bar_main);


        AndroidUtilities.isConnectionAvailable(MainActivity.this);


        // Start-up state: only the drawer layout is visible.
        progressBarMain.setVisibility(View.INVISIBLE);
        webViewShop.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.INVISIBLE);
        drawerLayout.setVisibility(View.VISIBLE);

        // Must exist before any drawer item is handled, because several menu cases read the login
        // status from it.
        mySharedPreference = new MySharedPreference(getApplicationContext());


        // Passes this activity, which implements DatabaseAccessListener, to two other screens.
        passContextToCampForTestHistory();

        // The call has a side effect: it writes the launch flag, so it returns 2 on the very first
        // launch and 0 afterwards, and downloaded books are fetched only once.
        if (appGetFirstTimeRunInfo() == 2) {
            getDownloadedBooks();
        }


        // Runs asynchronously; the names reach DataHolder and the home and search fragments when
        // the callback arrives.
        getBookNames();
        alert = new MyCustomAlertDialog(MainActivity.this);
        // The drawer fragment is declared in the layout, so it is looked up by id and then wired
        // to the drawer layout.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // On a fresh start a new pager is added; after recreation the fragment manager has already
        // restored it, so it is found by tag instead of adding a duplicate.
        if (savedInstanceState == null) {
            pagerSlidingTabStripFragment = PagerSlidingTabStripFragment.newInstance(MyUtils.viewpagerPositionForHome);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, pagerSlidingTabStripFragment, "PagerSlidingTabStripFragment")
                    .commit();
        } else
            pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment) getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");

    }

    /**
     * Converts the catalogs returned by DataSource into MyBook wrappers holding just the book, and
     * hands them to DBService to update the stored book JSON.
     */
    private void getDownloadedBooks() {

        new DataSource(this).getExistingBooks(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(@Nullable Object extra) {
                // Results that are not an ArrayList are ignored; a list is cast unchecked to
                // ArrayList<Catalog>.
                if (extra instanceof ArrayList) {
                    ArrayList<MyBook> myBookList = new ArrayList<>();
                    catalogs = (ArrayList<Catalog>) extra;
                    // An empty list skips the database update entirely.
                    if (!catalogs.isEmpty()) {
                        for (int i = 0; i < catalogs.size(); i++) {
                            MyBook book = new MyBook();
                            book.setBook(catalogs.get(i).getBook());
                            myBookList.add(book);
                        }
                        DBService.actionUpdateBooksDbJson(getApplicationContext(), myBookList);
                    }

                }
            }

            @Override
            public void onFailure(@Nullable Throwable error) {
                // Resets the launch flag to 0, so the next appGetFirstTimeRunInfo call treats the
                // launch as the first one again and the fetch is retried.
                getSharedPreferences("UpdateJsonInDb", Context.MODE_PRIVATE).edit().putInt("app_first_time_launch", 0).apply();
            }
        });
    }


    /**
     * Runs after onCreate and state restoration, so the drawer and pager already exist when a
     * position from the intent is applied.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // Falls back to the field's current value, 2 (SEARCH) initially, when extras exist but
            // carry no position.
            position = getIntent().getIntExtra(POSITION, position);
            onNavigationDrawerItemSelected(position);
        }

    }

    /**
     * Handles an intent delivered to the already running instance the same way onPostCreate does;
     * the default is now the last position used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            position = intent.getIntExtra(POSITION, position);
            onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each case maps a drawer id to an action; the four tab ids are translated to pager indices,
     * e.g. Menu.MYBOOKS (3) selects PagerMenu.MYBOOKS (2). An id that no case matches does
     * nothing.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        switch (position) {
            // A logged-in user goes to the profile; otherwise the login screen replaces the whole
            // task and this activity finishes.
            case Menu.HEADER:
                if (mySharedPreference != null)
                    if (mySharedPreference.getLoginStatus())
                        startActivity(new Intent(getApplicationContext(), UserProfileActivity.class));
                    else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                break;
            // Tab cases change the pager only when it exists, but always log the analytics event.
            case Menu.SCAN:
                if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {
                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SCAN);
                }
                MyAnalytics.logEvent("Drawer -> Scan Fragment");
                break;
            case Menu.SEARCH:
                if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {

                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                }
                MyAnalytics.logEvent("Drawer -> Catalog Fragment");
                break;
            case Menu.MYBOOKS:
                if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {

                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.MYBOOKS);
                }
                MyAnalytics.logEvent("Drawer -> MyBooks Fragment");
                break;
            case Menu.MYPAGES:
                if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {

                    pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.MYPAGES);
                }
                MyAnalytics.logEvent("Drawer -> MyTags Fragment");
                break;
            case Menu.LEADERBOARD:
                showLeaderBoard();

                break;
            case Menu.NOTIFICATIONS:
                startActivity(new Intent(
                        getApplicationContext(),
                        NotificationActivity.class));
                MyAnalytics.logEvent("Drawer -> Setting Activity");
                break;
            case Menu.SETTINGS:
                startActivity(new Intent(
                        getApplicationContext(),
                        SettingsActivity.class));
                MyAnalytics.logEvent("Drawer -> Setting Activity");
                break;
            case Menu.LANGUAGE:
                Intent intent = new Intent(getApplicationContext(), LanguageActivity.class);
                intent.putExtra("title", getResources().getString(R.string.language));
                startActivity(intent);
                MyAnalytics.logEvent("Drawer -> Setting Activity");
                break;
            // FAQ and About open the same offline web screen, told apart by the "from" extra.
            case Menu.FAQ:
                MyAnalytics.logEvent("Drawer -> FAQS Activity");
                Intent in = new Intent(getApplicationContext(), WebviewOfflineActivity.class);
                in.putExtra("title", getResources().getString(R.string.faqs));
                in.putExtra("from", "faq");
                startActivity(in);
                break;
            case Menu.HELP:
                Intent intent2 = new Intent(getApplicationContext(),
                        HelpActivity.class);
                intent2.putExtra("title", getResources().getString(R.string.help));
                startActivity(intent2);
                MyAnalytics.logEvent("Drawer -> Help Activity");
                break;
            case Menu.ABOUT:
                MyAnalytics.logEvent("Drawer -> About Activity");
                Intent intent3 = new Intent(getApplicationContext(),
                        WebviewOfflineActivity.class);
                intent3.putExtra("title", getResources().getString(R.string.about));
                intent3.putExtra("from", "aboutus");
                startActivity(intent3);
                break;
            case Menu.SHARE_THIS_APP:
                shareAppUrl();
                break;
            case Menu.PRIVACY_POLICY:
                // The page is built from MyUtils.PORTAL_URL plus a string resource and is opened
                // only when a connection is available; otherwise a toast is shown.
                boolean isAvailableNetwork = AndroidUtilities.isConnectionAvailable(getApplicationContext());
                if (isAvailableNetwork) {
                    MyAnalytics.logEvent("Drawer -> About PRIVACY_POLICY");
                    Intent intent4 = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent4.putExtra("title", getResources().getString(R.string.privacy_policy));
                    intent4.putExtra("url", MyUtils.PORTAL_URL + getResources().getString(R.string.privacy_policy_url));
                    startActivity(intent4);
                } else
                    Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
                break;
            case Menu.LOGOUT_OR_LOGIN:
                // Clears the flag that the exit dialog's yes button sets to true.
                DataHolder.getInstance().setFinishLoginActivity(false);
                // A logged-in user first confirms in the custom dialog, whose yes button reaches
                // responseOnYesBtn; a logged-out user goes straight to responseOnYesBtn, which
                // opens login.
                if (mySharedPreference.getLoginStatus()) {
                    alert.showDialogToConfirmLogoutBox(getResources().getString(R.string.logout_title), getResources().getString(R.string.logout_msg));
                }
                else {
                    responseOnYesBtn();
                }
                break;
        }
    }

    /**
     * Needs both a connection and a login: without a connection a toast is shown; without a login
     * the user is asked to log in; otherwise a web view opens a URL that carries the login key and
     * the application name.
     */
    private void showLeaderBoard() {
        boolean isAvailableNetwork = AndroidUtilities.isConnectionAvailable(getApplicationContext());
        if (!isAvailableNetwork) {
            Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
            return;
        }

        if (mySharedPreference.getLoginStatus()) {
            String url = MyUtils.SERVER_URL + "/rebook/app/ws/1.5/leaderboard_view.php?login_me="
                    + getLoginKeyFromDbForLoginID(mySharedPreference.getLoginEmail()) + "&app_name=" + AndroidUtilities.getApplicationName(getApplication());
            Intent intent = new Intent(getApplicationContext(),
                    WebViewActivity.class);
            intent.putExtra("title", "Leaderboard");
            intent.putExtra("url", url);
            startActivity(intent);

        } else if (!mySharedPreference.getLoginStatus()) {

            showDialogToLogin();
        }

    }

    /**
     * Reads the key stored in the local database for the given email.
     */
    private int getLoginKeyFromDbForLoginID(String loginEmail) {
        return DBSource.getSpecificLoginKey(this, loginEmail);
    }

    /**
     * The Cancel listener does nothing beyond the dismissal the dialog performs on any button.
     */
    private void showDialogToLogin() {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("Required Login")
                .setMessage("You need to login to see the Leaderboard")
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openLogin();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * NEW_TASK with CLEAR_TASK makes the login screen the only activity in the task; finish also
     * ends this instance.
     */
    private void openLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a plain-text ACTION_SEND through a chooser with the app name as subject; any exception
     * is caught and ignored, so a failed share leaves the screen unchanged.
     */
    private void shareAppUrl() {
        try {
            String appName = AndroidUtilities.getApplicationName(MainActivity.this);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
            String shareMessage = "\nI'm using the " + appName + " app and thought you might like it too. See it here :\n";
            shareMessage = shareMessage
                    + "https://play.google.com/store/apps/details?id=com.garriza.vs_publishers\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            startActivity(Intent.createChooser(shareIntent, "choose one"));

        } catch (Exception e) {
        }
    }

    /**
     * Routes first by the sender's tag string, then by its action code; an unknown tag or action
     * does nothing.
     */
    @Override
    public void onFragmentInteraction(String tag, int action) {

        switch (tag) {
            case "PagerSlidingTabStripFragment":

                switch (action) {
                    case PagerSlidingTabStripFragment.DRAWER:
                        // The drawer button toggles the drawer open or closed.
                        if (mNavigationDrawerFragment.isDrawerOpen())
                            mNavigationDrawerFragment.closeDrawer();
                        else
                            mNavigationDrawerFragment.openDrawer();
                        break;
                    case PagerSlidingTabStripFragment.SCAN:
                        pagerSlidingTabStripFragment.launchCamera(this);
                        break;
                }
                break;
            case "MyBooksFragment":

                switch (action) {
                    case MyBooksFragment.ACTION_REFRESH:
                        // A refresh from My Books passes -1 to the pager's updateCharacter.
                        pagerSlidingTabStripFragment.updateCharacter(-1);
                        break;
                    case MyBooksFragment.GOTO_SEARCH:
                        if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {

                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                        }
                        break;
                }
                break;
            case "HomeFragment":
                switch (action) {
                    case HomeFragment.GOTO_SEARCH:
                        if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {
                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.SEARCH);
                        }
                        break;
                    case HomeFragment.GOTO_MYBOOKS:
                        if (pagerSlidingTabStripFragment != null && pagerSlidingTabStripFragment != null) {
                            pagerSlidingTabStripFragment.setSelectedTab(PagerMenu.MYBOOKS);
                        }
                        break;
                }
                break;

        }

    }

    /**
     * The first back press closes an open drawer; otherwise the exit dialog appears instead of
     * finishing the activity directly.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawerFragment.isDrawerOpen())
            mNavigationDrawerFragment.closeDrawer();

        else {
            MyStandatdDialog dialog = new MyStandatdDialog(this);
            dialog.show();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); // Calls super for fragment manager to act properly
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            // Every attached fragment receives every result whatever its requestCode, so each
            // fragment has to filter for its own codes.
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data); // Forwards the result to the child fragments
            }
        }
    }

    /**
     * The settings button needs no handling on this screen.
     */
    @Override
    public void responseOnSettingBtn() {

    }

    /**
     * Reached from the logout confirmation and directly from the logout-or-login case; it clears
     * both stored flags and then makes login the only screen.
     */
    @Override
    public void responseOnYesBtn() {
        if (mySharedPreference != null) {
            mySharedPreference.saveLoginStatus(LOGOUT_STATUS);
            mySharedPreference.setRegistrationProgressStatus(LOGOUT_STATUS);

        }
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void responseOnOkBtn() {
        // The OK button only closes the custom dialog.
        alert.myCustomAlertDialogDismiss();
    }

    /*
     * Returns the status for app whether it is first time to run or run for further time by user.
     */
    public int appGetFirstTimeRunInfo() {
        // The stored value defaults to 0 when absent. On the first call it is not 1, so 1 is
        // written and 2 returned; every later call reads 1 and returns 0.
        SharedPreferences appPreferences = getSharedPreferences("UpdateJsonInDb", Context.MODE_PRIVATE);

        int run = appPreferences.getInt("app_first_time_launch", 0);
        if (run == 1) //this is not the first run
            return 0;
        else { //else this is the first run
            appPreferences.edit().putInt("app_first_time_launch", 1).apply();
            return 2;
        }
    }




    /**
     * Hands this activity to the static setParams of the campaign screen and of ResultActivity.
     */
    private void passContextToCampForTestHistory() {
        com.garriza.campaign118.MainActivity.setParams(this);
        ResultActivity.setParams(this);

    }

    @Override
    public String getTestHistoryTabeData(int testPageID) {

        // Returns the stored history for the given test page as a string read through DBSource.
        return new DBSource().getTestHistoryData(this, testPageID);
    }

    @Override
    public void sendTestHistoryData(TestHistoryData testHistoryData) {
        // Passes the record to DBService to add it to the local database.
        DBService.actionAddTestHistory(this, testHistoryData);
    }

    @Override
    public void sendTestHistoryDataToServer() {
        // The Handler is bound to the looper of the calling thread, and sendData runs on it 3000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                sendData();
            }
        }, 3000);

    }


    private void sendData() {
        String jsonData = new DBSource().getTestHistoryAndTestResultData(this);

        // A null from the database means nothing is sent.
        if (jsonData != null)
            sendDataToServer(jsonData);


    }

    private void sendDataToServer(String jsonDataToSend) {
        new DataSource(this).sendDataToServer(this, jsonDataToSend, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(@NonNull Object extra) {
                // The callback's result is read as a number; only 1 leads to the sync update, and
                // other values or a failure leave local records untouched.
                String code = extra.toString();

                int status = Integer.parseInt(code);
                if (status == 1) {
                    synchronizedWithDb();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable error) {


            }
        });
    }

    private void synchronizedWithDb() {
        // The update runs only when checkStatusIsAvailable reports records for status 0.
        if (new DBSource().checkStatusIsAvailable(0, this)) {
            new DBSource().updateStatusIsSyncedServerToOne(0, 1, this);
        }

    }


    /**
     * Expects a response such as {"status":1,"details":["A","B"]}, copies details into a string
     * array of length 2, stores it in DataHolder, then pushes it to the home and search fragments.
     */
    private void getBookNames() {
        new DataSource(this).getBookNames(new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(@Nullable JSONObject jsonObject) {
                if (jsonObject != null) {
                    String[] bookNames = null;
                    try {
                        // A missing or null status counts as 0, and a missing details array as
                        // null, so neither case stores anything.
                        int status = isValid(jsonObject, "status") ? jsonObject.getInt("status") : 0;
                        JSONArray detailsArray = isValid(jsonObject, "details") ? jsonObject.getJSONArray("details") : null;
                        if (status == 1 && detailsArray != null) {
                            bookNames = new String[detailsArray.length()];
                            for (int i = 0; i < detailsArray.length(); i++) {
                                String bookName = detailsArray.getString(i);
                                bookNames[i] = bookName;
                            }
                            DataHolder.getInstance().setAllBookNames(bookNames);
                            HomeFragment.addBookNames(bookNames, MainActivity.this);
                            SearchCatalogFragment.addBookNames(bookNames, MainActivity.this);
                        }


                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }


                } else
                    onFailure(null);
            }

            @Override
            public void onFailure(@Nullable Throwable error) {

            }
        });
    }

    /**
     * True only when the key exists with a non-null value, e.g. {"details":null} gives false and
     * {"details":[]} gives true.
     */
    public boolean isValid(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject != null && name != null && jsonObject.has(name) && !jsonObject.isNull(name);

    }

    /**
     * Swaps the drawer layout for the web view, shows the spinner and labels the button
     * "Learning"; the web view client gets the spinner and button to update while the page loads
     * with JavaScript enabled.
     */
    private void openWebViewForShopping() {
        drawerLayout.setVisibility(View.INVISIBLE);
        webViewShop.setVisibility(View.VISIBLE);
        progressBarMain.setVisibility(View.VISIBLE);
        fab.setText("Learning");
        fab.setVisibility(View.VISIBLE);

        webViewShop.getSettings().setJavaScriptEnabled(true); // enable javascript

        webViewShop.setWebViewClient(new AppWebViewClients(progressBarMain, fab));
        webViewShop.loadUrl("http://203.0.113.20/");
    }

    /**
     * Reverses openWebViewForShopping: the drawer layout returns and the button is labelled
     * "Shopping".
     */
    private void openMainView() {
        progressBarMain.setVisibility(View.INVISIBLE);
        webViewShop.setVisibility(View.INVISIBLE);
        drawerLayout.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        fab.setText("Shopping");
    }

    /**
     * Interface for Fragment Menu Ids for ease and easier human identification.
     */
    public interface Menu {
        /**
         * These values are the case labels in onNavigationDrawerItemSelected; each must stay
         * distinct, or the switch stops compiling.
         */
        int HEADER = 0;
        int SCAN = 1;
        int SEARCH = 2;
        int MYBOOKS = 3;
        int MYPAGES = 4;
        int LEADERBOARD = 5;
        int NOTIFICATIONS = 6;
        int SETTINGS = 7;
        int LANGUAGE = 8;
        int FAQ = 9;
        int HELP = 10;
        int ABOUT = 11;
        int SHARE_THIS_APP = 12;
        int PRIVACY_POLICY = 13;
        int LOGOUT_OR_LOGIN = 14;
    }

    /**
     * Interface for PagerSlidingTabName Menu ids for ease and easier human identification.
     */
    public interface PagerMenu {
        /**
         * Tab indices passed to setSelectedTab; for the four tabs each is one less than the
         * matching Menu id.
         */
        int SCAN = 0;
        int SEARCH = 1;
        int MYBOOKS = 2;
        int MYPAGES = 3;
    }

    /**
     * Exit dialog with three choices; as an inner class it can finish the enclosing activity and
     * start activities through it.
     */
    public class MyStandatdDialog extends Dialog {
        Context context;
        private Button btnYes;
        private Button btnNo;
        private Button btnNeutral;

        public MyStandatdDialog(@NonNull Context context) {
            super(context);
            this.context = context;

            // The title feature must be requested before setContentView, otherwise Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.main_activity_dialog);

            btnYes = findViewById(R.id.btnYes);
            btnNo = findViewById(R.id.btnNo);
            btnNeutral = findViewById(R.id.btnNeutral);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the finish flag in DataHolder before closing this activity.
                    DataHolder.getInstance().setFinishLoginActivity(true);
                    MainActivity.this.finish();
                }
            });
            btnNeutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store listing through a market: URI; when no installed app handles
                    // it, a toast is shown instead.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.garriza.vs_publishers"));
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app available to open the store", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
