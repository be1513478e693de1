/*
 * Drives the login, registration, password-reset and logout screens end to end under Robolectric,
 * against the server at MyUtils.SERVER_URL. Each test gets a fresh random email in host, so
 * accounts one test makes on the server don't clash with another's. Screens are built from the
 * intents the previous screen fired, and text is typed straight into views. Callers pass a
 * condition to await where background work such as a server reply or a dialog must happen first.
 * Results are checked in the UI, the shared preferences, the local user table and the server
 * itself, through direct form posts. Reset codes are read back from the server process's mail log
 * file.
 */
package com.garriza.ui;

import static com.garriza.ui.FirstRunTest.await;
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
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.rebook.StubServerProcess;
import com.garriza.rebook.TestHost;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private String email;
    private MySharedPreference prefs;

    @Before
    public void host() throws Exception {
        TestHost.prepare();
        email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // Built on the same application context the activities use; the assertions read login and
        // registration state through it.
        prefs = new MySharedPreference(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewUserRegistersInThreePanelsAndIsLoggedIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvNewUser).performClick();
        // RegisterActivity is built from the intent LoginActivity fired on the new-user click, so
        // it starts as a user navigating there would.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();

        // Matching passwords with the fresh email pass the first panel; the reply is shown in a
        // dialog whose OK leads on to the third section.
        submitAccount(register, "secret1", "secret1");
        await(() -> dialogShows(R.id.btn_ok));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        assertTrue(shown(register, R.id.llUserRegistrationSection3));

        type(register, R.id.etName, "Ann");
        type(register, R.id.etPhone, "9876543210");
        register.findViewById(R.id.btnNextScreen3).performClick();
        await(() -> shown(register, R.id.llUserRegistrationSection4));
        Spinner state = register.findViewById(R.id.spState), city = register.findViewById(R.id.spCity);
        await(() -> state.getCount() == 3);                    // the states of India, the country chosen first
        ConnectivityManager network = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);          // offline, the cities can't load: the box keeps
        state.setSelection(2);                                 // its title, and OK only closes it
        await(() -> dialogShows(R.id.btn_ok));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title).isShown());
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        assertTrue(shown(register, R.id.llUserRegistrationSection4));
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, choosing the state at position 1 loads its three cities, and city position
        // 2 is expected to be Pune.
        state.setSelection(1);
        await(() -> city.getCount() == 3);
        city.setSelection(2);
        await(() -> "Pune".equals(String.valueOf(city.getSelectedItem())));
        type(register, R.id.etEnterSchool, "Sunrise School");
        register.findViewById(R.id.btnNextScreen4).performClick();
        // Finishing the last panel saves in the background, so the test waits for the next
        // activity intent before checking.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        assertTrue(prefs.getLoginStatus());
        assertFalse(prefs.IsRegistrationInProgress());
        // The local row gets completed screen 2 and the name only once stored, hence the wait; the
        // server login (reg_part10) must return the same details in its userDetails array.
        await(() -> "2".equals(localUser(MyContract.User.COMPLETED_SCREEN_ID)));
        assertEquals("Ann", localUser(MyContract.User.NAME));
        JSONObject onServer = serverLogin("secret1").getJSONArray("userDetails").getJSONObject(0);
        assertEquals("Ann", onServer.getString("name"));
        assertEquals("Sunrise School", onServer.getString("school_name"));
        assertEquals("Pune", onServer.getString("city_name"));
        assertEquals(2, onServer.getInt("reg_screen_id"));
    }

    @Test
    public void registrationChecksItsInputAndRefusesAKnownEmail() throws Exception {
        // Built without an intent, as if the screen were opened directly.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String known = email;
        // Each invalid case must set an error on one field and stop before any request: an address
        // that fails validation, a confirmation that differs, then a password of spaces only.
        email = "not an email";
        submitAccount(register, "secret1", "secret1");
        assertNotNull(((EditText) register.findViewById(R.id.etUserEmail)).getError());
        email = known;
        submitAccount(register, "secret1", "secret2");
        assertNotNull(((EditText) register.findViewById(R.id.etConfirmPassword)).getError());
        submitAccount(register, "   ", "   ");
        assertNotNull(((EditText) register.findViewById(R.id.etUserPassword)).getError());
        assertNull(ShadowDialog.getLatestDialog());           // nothing was sent

        // The email is registered on the server first, so the app's own submit gets the
        // already-exists reply and stays on the first panel.
        serverRegister("secret1");
        submitAccount(register, "secret1", "secret1");
        await(() -> dialogShows(R.id.btn_ok));
        assertEquals(register.getString(R.string.alert_email_exist), dialogText(R.id.tv_alert_msg));
        assertTrue(shown(register, R.id.llUserRegisterScreen1));

        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        // Skipping the first panel goes to MainActivity without logging in.
        register.findViewById(R.id.btn_skip_screen_ono).performClick();
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        assertFalse(prefs.getLoginStatus());
    }

    @Test
    public void anUnfinishedRegistrationIsResumedFromTheSplash() throws Exception {
        // Kept as a controller so the activity can be taken through pause, stop and destroy, like
        // a user leaving the app.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        submitAccount(register, "secret1", "secret1");
        await(() -> dialogShows(R.id.btn_ok));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        type(register, R.id.etName, "Ann");
        controller.pause().stop().destroy();                   // the app is left here
        // With both flags set, the splash is expected to route by the pending registration and
        // resume it with the name typed before leaving.
        prefs.setIsLanguageAlreadyLaunched(true);
        prefs.setLanguageCounter(true);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent resume = next(splash);
        assertEquals(RegisterActivity.class.getName(), resume.getComponent().getClassName());
        RegisterActivity resumed = Robolectric.buildActivity(RegisterActivity.class, resume).setup().get();
        await(() -> shown(resumed, R.id.llUserRegistrationSection3));
        assertEquals("Ann", ((TextView) resumed.findViewById(R.id.etName)).getText().toString());

        resumed.findViewById(R.id.btn_skip_screen_three).performClick();
        assertEquals(MainActivity.class.getName(), next(resumed).getComponent().getClassName());
        assertTrue(prefs.getLoginStatus());                    // the account exists: skipping the details keeps it
    }

    @Test
    public void loginChecksTheLocalUserFirst() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty address, a malformed one and an empty password each leave an error on their own
        // field.
        logIn(login, "", "secret1");
        assertNotNull(((EditText) login.findViewById(R.id.etLoginEmail)).getError());
        logIn(login, "ann@", "secret1");
        assertNotNull(((EditText) login.findViewById(R.id.etLoginEmail)).getError());
        logIn(login, email, "");
        assertNotNull(((EditText) login.findViewById(R.id.etUserPassword)).getError());

        // Stores a local user with the last registration screen as completed and 3 as its user
        // count; this email has no server account, so the login outcome comes from the device.
        localUser("secret1", RegisterActivity.KEY_LAST_REGISTRATION_SCREEN, 3);
        logIn(login, email, "wrong");
        assertEquals(login.getString(R.string.error_invalid_details), dialogText(R.id.tv_alert_msg));
        logIn(login, email, "wrong");     // again while the error still shows
        assertFalse(prefs.getLoginStatus());
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);

        logIn(login, email, "secret1");
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(prefs.getLoginStatus());
        assertEquals(email, prefs.getLoginEmail());
        assertFalse("the password is not kept in the clear", prefs.getLoginPassword().contains("secret1"));
        // The locally stored user count, 3, is expected in the preferences after login.
        assertEquals(3, prefs.getNoOfUser());

        // A second address, prefixed with v, is stored with only the first registration screen
        // done; login must then resume registration at screen 1 and pass the user in the intent.
        email = "v" + email;
        localUser("secret1", RegisterActivity.KEY_REGISTRATION_SCREEN1_id, 1);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(again, email, "secret1");
        Intent unfinished = next(again);
        assertEquals(RegisterActivity.class.getName(), unfinished.getComponent().getClassName());
        assertEquals(1, unfinished.getIntExtra(LoginActivity.KEY_LOGIN_SCREEN, 0));
        assertEquals(email, ((User) unfinished.getParcelableExtra(LoginActivity.KEY_REGISTRATION_DATA)).getLoginEmail());
    }

    @Test
    public void aUserKnownOnlyToTheServerLogsInAndIsStoredOnTheDevice() throws Exception {
        // The server knows this user with the name Ben and reg_screen_id 2, posted through
        // reg_part7, while the device does not.
        serverRegister("secret1");
        post("webservice_type", "reg_part7", "registrationData",
                new JSONObject().put("email_id", email).put("name", "Ben").put("reg_screen_id", 2).toString());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, email, "wrong");
        await(() -> dialogShows(R.id.btn_ok));
        // The dialog is expected to show this literal text from the server for a wrong password.
        assertEquals("Wrong email or password", dialogText(R.id.tv_alert_msg));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);

        logIn(login, email, "secret1");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(prefs.getLoginStatus());
        // After the server login succeeds, the user row is written to the device in the
        // background, so the test waits for the name.
        await(() -> "Ben".equals(localUser(MyContract.User.NAME)));

        email = "v" + email;                                   // reg_part1 alone: an unfinished registration
        serverRegister("secret1");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(again, email, "secret1");
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(RegisterActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        serverRegister("secret1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_first_field, email);
        forgot.findViewById(R.id.btn_one).performClick();
        // Sending the address reveals the resend button, and exactly one mail is logged for it.
        await(() -> shown(forgot, R.id.btn_resend_code));
        assertEquals(1, mails());
        forgot.findViewById(R.id.btn_resend_code).performClick();
        await(() -> dialogShows(R.id.btn_ok));
        assertEquals(forgot.getString(R.string.pwd_resend_success_msg), dialogText(R.id.tv_alert_msg));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        // Taken after the resend, so the code is the newest of the two mails.
        String code = mailedCode();
        assertEquals(2, mails());

        // Types a code sure to differ from the mailed one: 0001 when the code is 0000, otherwise
        // 0000.
        type(forgot, R.id.et_first_field, code.equals("0000") ? "0001" : "0000");
        forgot.findViewById(R.id.btn_one).performClick();
        await(() -> dialogShows(R.id.btn_ok));
        assertEquals(forgot.getString(R.string.code_not_matched_msg), dialogText(R.id.tv_alert_msg));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);

        type(forgot, R.id.et_first_field, code);
        forgot.findViewById(R.id.btn_one).performClick();
        await(() -> shown(forgot, R.id.et_retype_pwd));
        // The same first field now takes the new password; a retype one letter short must set an
        // error without a request.
        type(forgot, R.id.et_first_field, "newpass");
        type(forgot, R.id.et_retype_pwd, "newpas");
        forgot.findViewById(R.id.btn_one).performClick();
        assertNotNull(((EditText) forgot.findViewById(R.id.et_retype_pwd)).getError());
        type(forgot, R.id.et_retype_pwd, "newpass");
        forgot.findViewById(R.id.btn_one).performClick();
        await(() -> dialogShows(R.id.btn_ok));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);

        // A successful reset logs the user in, and the server accepts the new password at login
        // with status 1.
        assertEquals(MainActivity.class.getName(), next(forgot).getComponent().getClassName());
        assertTrue(prefs.getLoginStatus());
        assertEquals("1", serverLogin("newpass").getString("status"));
    }

    @Test
    public void aNewPasswordTheServerRefusesIsNotReportedAsChanged() throws Exception {
        serverRegister("secret1");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.et_first_field, email);
        forgot.findViewById(R.id.btn_one).performClick();
        await(() -> shown(forgot, R.id.btn_resend_code));
        type(forgot, R.id.et_first_field, mailedCode());
        forgot.findViewById(R.id.btn_one).performClick();
        await(() -> shown(forgot, R.id.et_retype_pwd));
        post("webservice_type", "reg_part13", "change_password", "elsewhere", "email", email);   // the code is used up

        type(forgot, R.id.et_first_field, "newpass");
        type(forgot, R.id.et_retype_pwd, "newpass");
        // The app's change request now fails, so the generic error dialog appears and no next
        // activity starts.
        forgot.findViewById(R.id.btn_one).performClick();
        await(() -> dialogShows(R.id.btn_ok));
        assertEquals(forgot.getString(R.string.dialog_error_message), dialogText(R.id.tv_alert_msg));
        click(ShadowDialog.getLatestDialog(), R.id.btn_ok);
        assertNull(next(forgot));
        assertFalse(prefs.getLoginStatus());
    }

    @Test
    public void skippingLoginLeavesTheUserLoggedOutAndLogOutFromTheDrawerReturnsToLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The skip control starts MainActivity without setting the login status.
        login.findViewById(R.id.rv_skip).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertFalse(prefs.getLoginStatus());

        // Login status is set directly so the drawer's logout has a logged-in state to undo.
        prefs.saveLoginStatus(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 14 brings up the logout confirmation.
        main.onNavigationDrawerItemSelected(14);
        assertEquals(main.getString(R.string.logout_msg), dialogText(R.id.tv_alert_msg));
        click(ShadowDialog.getLatestDialog(), R.id.btn_yes);
        Intent toLogin = next(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login intent clears the task, so back navigation cannot return to the logged-in
        // screens, and the main activity finishes too.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags());
        assertFalse(prefs.getLoginStatus());
        assertTrue(main.isFinishing());
    }

    // ---- helpers

    private void submitAccount(RegisterActivity register, String password, String confirm) {
        // Sends the current value of the email field, so a test changes the address by reassigning
        // email before the call.
        type(register, R.id.etUserEmail, email);
        type(register, R.id.etUserPassword, password);
        type(register, R.id.etConfirmPassword, confirm);
        register.findViewById(R.id.btnSubmitScreen1).performClick();
    }

    /**
     * Ends with an always-true await so work the click posts gets a turn before the caller's
     * checks; server replies are still awaited by the callers themselves.
     */
    private void logIn(Activity login, String mail, String password) throws Exception {
        type(login, R.id.etLoginEmail, mail);
        type(login, R.id.etUserPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so a view in a hidden section
     * counts as not shown.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    private static void click(Dialog d, int id) throws InterruptedException {
        d.findViewById(id).performClick();
        await(() -> true);
    }

    /**
     * The latest dialog may already be dismissed, hence the isShowing check next to the button's
     * own visibility.
     */
    private static boolean dialogShows(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id).isShown();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call for the same start
     * gives null; the refused-password test reads null as nothing started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A user stored on the device as registration stores it. */
    private void localUser(String password, int completedScreen, int noOfUser) throws Exception {
        // Goes through DBService as registration does, then waits until the row can be read by
        // login_email before the test goes on.
        User user = new User();
        user.setLoginEmail(email);
        user.setEmail(email);
        user.setPassword(password);
        user.setNoOfUser(noOfUser);
        user.setCompletedScreen_id(completedScreen);
        ArrayList<User> users = new ArrayList<>();
        users.add(user);
        Register register = new Register();
        register.setUsers(users);
        DBService.actionInitializeUser(org.robolectric.RuntimeEnvironment.getApplication(), register);
        await(() -> localUser(MyContract.User.LOGIN_EMAIL) != null);
    }

    /**
     * Returns one column of the first row whose login_email is the current email, or null when
     * there is no row or no cursor.
     */
    private String localUser(String column) {
        try (Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(MyContract.User.CONTENT_URI,
                new String[]{column}, "login_email=?", new String[]{email}, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void serverRegister(String password) throws Exception {
        // reg_part1 alone creates the account with email and password; the server-login test
        // treats an account made this way as an unfinished registration.
        post("webservice_type", "reg_part1", "email", email, "password", password, "app_name", "VS Publishers");
    }

    private JSONObject serverLogin(String password) throws Exception {
        return new JSONObject(post("webservice_type", "reg_part10", "email", email, "password", password));
    }

    /**
     * Arguments alternate key and value; values are URL-encoded and joined with &, so post("a", "x
     * y", "b", "1") sends a=x+y&b=1. Keys are sent as they are, and an odd count throws on the
     * last key.
     */
    private static String post(String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // One registration script takes every request; the webservice_type value in the form
        // selects the operation, as reg_part1, reg_part7, reg_part10 and reg_part13 here show.
        HttpURLConnection c = (HttpURLConnection) new URL(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \\A delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /**
     * Counts only log lines addressed to this test's email, so mails to other tests' users are not
     * counted.
     */
    private int mails() throws Exception {
        int n = 0;
        for (String line : Files.readAllLines(StubServerProcess.log.toPath())) {
            if (line.startsWith("MAIL to " + email + ":")) n++;
        }
        return n;
    }

    /** The code in the last mail the server "sent" to this user. */
    private String mailedCode() throws Exception {
        List<String> lines = Files.readAllLines(StubServerProcess.log.toPath());
        String code = null;
        for (String line : lines) {
            // Keeps the last four characters of the last matching line, so a resent code replaces
            // an earlier one.
            if (line.startsWith("MAIL to " + email + ": your password reset code is ")) code = line.substring(line.length() - 4);
        }
        assertNotNull(code);
        return code;
    }
}
