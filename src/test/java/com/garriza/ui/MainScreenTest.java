/*
 * Tests the main screen under Robolectric. It covers the drawer opening by itself the first time
 * and the four pager pages, reached by tab strip, drawer rows, Home cards and the POSITION extra.
 * It also covers back handling and where each drawer row leads for a guest and for a logged-in
 * user, along with notifications, web pages, settings, help, sharing and the exit dialog. Private
 * helpers act as the user (start, openDrawer, tapRow, frames) and as the outside world (notify
 * stores notifications, register and logIn make an account on the server and sign in). Drawer rows
 * are addressed by adapter position, row 0 being the header; a drawer position is one more than
 * its pager page, so drawer 3 gives page 2 and POSITION 4 page 3.
 */
package com.garriza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.DataHolder;
import com.garriza.manager.VibrationManager;
import com.garriza.model.MyNotification;
import com.garriza.rebook.R;
import com.garriza.rebook.TestHost;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The main screen: its four tabs, the drawer and what each drawer row opens, for a guest and for a user who
 * logged in against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Application context used for preferences, database counts and string resources.
     */
    private Context app;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        app = RuntimeEnvironment.getApplication();
        // a user who has met the drawer: its opening by itself on the first start has its own case
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("navigation_drawer_learned", true).commit();
    }

    @Test
    public void theDrawerOpensByItselfOnTheFirstStartOnly() throws Exception {
        // Clearing every preference removes the flag set in setup, making this start a first
        // start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        MainActivity main = start(new Intent(app, MainActivity.class));
        // The drawer slides open over animation frames, so frames are drawn before checking.
        frames(main);
        assertTrue(drawer(main).isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes it.
        main.onBackPressed();
        frames(main);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));

        // The second start finds the drawer already seen and leaves it shut.
        main = start(new Intent(app, MainActivity.class));
        frames(main);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theTabStripTheDrawerAndTheHomeCardsSwitchTheFourTabs() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        ViewPager pager = main.findViewById(R.id.pager);
        // Four pages; the screen opens on page 0, Home.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The help button lives on Home, so its visibility confirms that page.
        assertTrue(main.findViewById(R.id.btn_help).isShown());          // Home

        // The strip's first child holds one view per tab; child 3 is My Pages and child 0 Home.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("My Pages", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        openDrawer(main);
        // Drawer row 3 selects page 2, one less than the row.
        tapRow(main, 3);                                                  // drawer "My Books"
        assertEquals(2, pager.getCurrentItem());
        frames(main);
        // Choosing a row also closes the drawer.
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));

        // The cards sit on Home, so the test returns there before each card.
        tabs.getChildAt(0).performClick();
        main.findViewById(R.id.ll_book_library).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        main.findViewById(R.id.ll_my_books).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theDrawerPositionOfTheIntentPicksTheTabAndBackClosesTheDrawerFirst() throws Exception {
        // the camera screen's "My Pages" and "My Books" buttons send these
        MainActivity main = start(new Intent(app, MainActivity.class).putExtra(MainActivity.POSITION, 4));
        ViewPager pager = main.findViewById(R.id.pager);
        // POSITION 4 selects page 3.
        assertEquals(3, pager.getCurrentItem());
        // A new intent reaching the running screen switches pages too: POSITION 2 selects page 1.
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra(MainActivity.POSITION, 2));
        assertEquals(1, pager.getCurrentItem());

        openDrawer(main);
        main.onBackPressed();
        frames(main);
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START));
        // No exit dialog and no finishing: back was spent on the drawer.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aGuestIsSentToLoginForTheProfileTheLeaderboardAndTheLastRow() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        // For a guest the last row reads LOGIN and the header shows no user name.
        assertEquals("LOGIN", rowTitle(main, 14));
        assertFalse(row(main, 0).findViewById(R.id.tv_User_Name).isShown());

        tapRow(main, 5);                                                  // leaderboard
        // The leaderboard first asks the guest in a dialog; nothing starts until its positive
        // button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertLogin(main);

        // assertLogin leaves the screen finishing, so each case starts a fresh one.
        main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 0);                                                  // the header
        assertLogin(main);

        main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 14);
        assertLogin(main);
    }

    @Test
    public void aLoggedInUserSeesHisNameAndOpensHisProfileAndTheLeaderboard() throws Exception {
        // A random address per run, so registration always makes a new account.
        String email = "m" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        JSONObject account = register(email, "Ben");
        // Starts the main screen with the intent the login screen produced.
        MainActivity main = start(logIn(email));
        openDrawer(main);
        assertEquals("Ben", ((TextView) row(main, 0).findViewById(R.id.tv_User_Name)).getText().toString());
        // Logged in, the last row reads LOGOUT.
        assertEquals("LOGOUT", rowTitle(main, 14));

        tapRow(main, 0);
        assertEquals(UserProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        openDrawer(main);
        tapRow(main, 5);
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), board.getComponent().getClassName());
        // The leaderboard address is built from the login_key the registration returned plus an
        // app name; the intent's url extra and the page's loaded address must both equal it.
        String url = MyUtils.SERVER_URL + "/rebook/app/ws/1.5/leaderboard_view.php?login_me=" + account.getInt("login_key")
                + "&app_name=VS Publishers";
        assertEquals(url, board.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, board).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wvWebPage)).getLastLoadedUrl());
        assertEquals("Leaderboard", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void notificationsShowTheUnreadCountInTheDrawerAndAreMarkedReadWhenTapped() throws Exception {
        // Two notifications, each awaited, so the badge should read 2.
        notify("Your book is ready");
        notify("New pages for Maths Fun");
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        assertEquals("NOTIFICATIONS", rowTitle(main, 6));
        TextView badge = row(main, 6).findViewById(R.id.tvCounter);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());
        // Rows without a counter have no tvCounter view, so the lookup gives null.
        assertNull(row(main, 5).findViewById(R.id.tvCounter));           // leaderboard: no badge

        tapRow(main, 6);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        ListView rows = list.findViewById(R.id.lvNotifications);
        assertEquals(2, rows.getAdapter().getCount());
        assertFalse(list.findViewById(R.id.tvNoNotifications).isShown());
        // The row view is built from the adapter and passed to the click, as a real tap would
        // supply it.
        View first = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(first, 0, 0);
        // The read mark may land later, so the count is awaited.
        await(() -> DBSource.unreadNotificationCount(app) == 1);

        openDrawer(main);                                                 // the count is read again on opening
        assertEquals("1", ((TextView) row(main, 6).findViewById(R.id.tvCounter)).getText().toString());
    }

    @Test
    public void faqAndAboutShowThePagesTheServerLinksAndRetryWithoutNetwork() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 9);
        WebviewOfflineActivity faq = Robolectric.buildActivity(WebviewOfflineActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = faq.findViewById(R.id.about_html_text);
        // The page address arrives after the screen opens, so the load is awaited.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(MyUtils.PORTAL_URL + "/static/faq.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("FAQs", faq.getSupportActionBar().getTitle().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back for the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the About page must show its error instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        openDrawer(main);
        tapRow(main, 11);
        WebviewOfflineActivity about = Robolectric.buildActivity(WebviewOfflineActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView aboutWeb = about.findViewById(R.id.about_html_text);
        assertTrue(about.findViewById(R.id.network_error).isShown());
        assertNull(shadowOf(aboutWeb).getLastLoadedUrl());
        // Network restored before the retry.
        shadowOf(cm).setActiveNetworkInfo(network);
        about.findViewById(R.id.btnFirst).performClick();                 // retry
        await(() -> shadowOf(aboutWeb).getLastLoadedUrl() != null);
        // After the retry the page loads and the error view hides.
        assertEquals(MyUtils.PORTAL_URL + "/static/aboutus.html", shadowOf(aboutWeb).getLastLoadedUrl());
        assertFalse(about.findViewById(R.id.network_error).isShown());
    }

    @Test
    public void thePrivacyPolicyOpensInTheAppsWebPage() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 13);
        Intent open = shadowOf(main).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // The privacy address is the portal base plus a string resource.
        assertEquals(MyUtils.PORTAL_URL + app.getString(R.string.privacy_policy_url),
                shadowOf((WebView) page.findViewById(R.id.wvWebPage)).getLastLoadedUrl());
        assertEquals("Privacy policy", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void settingsKeepTheVibrationChoice() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 7);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CheckBox vibration = settings.findViewById(R.id.cbVibration);
        // Vibration is on by default.
        assertTrue(vibration.isChecked());
        vibration.performClick();
        // Building a VibrationManager is relied on to reload the stored choice into its static
        // vibrate flag.
        new VibrationManager(app);
        assertFalse(VibrationManager.vibrate);

        // A new settings screen, built without an intent, shows the stored choice.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cbVibration)).isChecked());
    }

    @Test
    public void helpShowsItsPagesFromTheDrawerAndTheHomeTab() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 10);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), open.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
        ViewPager pages = help.findViewById(R.id.vpHelp);
        // Four help pages under the title Help.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("Help", help.getSupportActionBar().getTitle().toString());
        pages.setCurrentItem(1);
        // Lets the pager lay out page 1 before its text is read.
        idle();
        assertEquals(app.getString(R.string.msg_two), pageText(pages, 1));

        // Home's help button opens the same screen.
        main.findViewById(R.id.btn_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAppIsSharedAndTheExitDialogRatesLeavesOrStays() throws Exception {
        MainActivity main = start(new Intent(app, MainActivity.class));
        openDrawer(main);
        tapRow(main, 12);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain-text share intent, whose text holds the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.garriza.vs_publishers"));

        // Lets the drawer finish closing after the share tap; with it open, back would only close
        // the drawer.
        frames(main);
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.exit_message), ((TextView) exit.findViewById(R.id.tv_my_message)).getText().toString());
        // The rate button opens the store page and leaves the dialog up; No then closes it and the
        // screen stays.
        exit.findViewById(R.id.btnNeutral).performClick();                // rate
        assertEquals("market://details?id=com.garriza.vs_publishers", shadowOf(main).getNextStartedActivity().getData().toString());
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Cleared first, so the check after Yes proves that leaving sets this flag.
        DataHolder.getInstance().setFinishLoginActivity(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
        assertTrue(DataHolder.getInstance().isFinishLoginActivity());
    }

    // ---- the user's hands

    private static MainActivity start(Intent intent) {
        // setup runs create through resume; idle then runs what those posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static DrawerLayout drawer(Activity a) {
        return a.findViewById(R.id.drawer_layout);
    }

    /** The toggle left of the tabs; a second tap within a second counts as a double tap, so time goes on first. */
    private static void openDrawer(Activity a) {
        // Passes the one-second window so this tap is not taken as the second of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(R.id.ibDrawerToggle).performClick();
        frames(a);
        assertTrue(drawer(a).isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer slide: it moves on each drawn frame. */
    private static void frames(Activity a) {
        // Forty 16 ms steps, about 640 ms of looper time, each drawing the window into a bitmap so
        // the drawer advances; the size is kept at least 1 by 1 because createBitmap rejects zero
        // sizes.
        View decor = a.getWindow().getDecorView();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        }
    }

    private static View row(Activity a, int n) {
        RecyclerView list = a.findViewById(R.id.drawerList);
        // Scrolling first and laying out at the current size binds the row at n; the assert names
        // the row if it is not bound.
        list.scrollToPosition(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        assertNotNull("no drawer row " + n, holder);
        return holder.itemView;
    }

    private static String rowTitle(Activity a, int n) {
        return ((TextView) row(a, n).findViewById(R.id.title)).getText().toString();
    }

    /** A finger down and up on the drawer row. */
    private static void tapRow(Activity a, int n) {
        // A down and an up 50 ms apart go to the list itself at the row's centre, since the rows
        // respond to touches; frames then let any drawer movement finish.
        View row = row(a, n);
        RecyclerView list = a.findViewById(R.id.drawerList);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(a);
    }

    private static String pageText(ViewPager pager, int page) {
        // Pager children sit side by side, page p at p times the pager width, so with a width of
        // 320 page 1 is the child whose left edge is 320.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == page * pager.getWidth()) {
                return ((TextView) child.findViewById(R.id.tvHelpText)).getText().toString();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static void assertLogin(Activity from) {
        // Idles first so a login start posted by the tap has happened.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Only CLEAR_TASK is required; other flags may be set too.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(from.isFinishing());
    }

    private static void idle() {
        // Runs the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At most 200 rounds of idle and a 25 ms sleep, about 5 s, so background threads can finish; a
     * last idle handles results posted during the final sleep.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    // ---- what reaches the device from outside

    /** A notification stored as the app stores one. */
    private void notify(String message) throws InterruptedException {
        // The count before is kept, so the wait works whatever was already stored.
        int before = DBSource.unreadNotificationCount(app);
        MyNotification n = new MyNotification();
        n.setTitle("VS Publishers");
        n.setMessage(message);
        // The wait below covers a store that completes later and needs the unread count to rise by
        // exactly one.
        DBService.actionCreateNotification(app, n);
        await(() -> DBSource.unreadNotificationCount(app) == before + 1);
    }

    /** An account made on the stub server: its first panel, then the rest of the registration. */
    static JSONObject register(String email, String name) throws Exception {
        // The first panel sends the address, the password logIn types and an app name; its JSON
        // reply, carrying login_key, is what this returns.
        JSONObject made = new JSONObject(post("webservice_type", "reg_part1", "email", email, "password", "secret1",
                "app_name", "VS Publishers"));
        // The closing panel sends the display name inside a registrationData JSON; its reply is
        // not used.
        post("webservice_type", "reg_part7", "registrationData",
                new JSONObject().put("email_id", email).put("name", name).put("reg_screen_id", 2).toString());
        return made;
    }

    /** Logs in on the login screen; returns the intent it opens the main screen with. */
    static Intent logIn(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etLoginEmail)).setText(email);
        ((TextView) login.findViewById(R.id.etUserPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits both for the next screen and for the user's name to reach the database, so the
        // main screen can show it in the header.
        await(() -> shadowOf(login).peekNextStartedActivity() != null
                && DBSource.getUserName(login, email) != null && !DBSource.getUserName(login, email).isEmpty());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /**
     * kv alternates keys and values and needs an even length; only values are URL-encoded, so
     * ("a", "x y", "b", "z") gives a=x+y&b=z.
     */
    static String post(String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php").openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // With the \A delimiter the whole reply is one token; an empty reply makes next() throw.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
