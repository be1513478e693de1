/*
 * Runs the login screen: it checks the typed email and password, looks the email up in the local
 * user table through a content resolver, and falls back to a server lookup through DataSource when
 * no local row is found. Whichever source supplies the user, the same decision is made: a wrong
 * email or password shows an error dialog, a finished registration saves the login in shared
 * preferences and opens MainActivity, and an unfinished one reopens RegisterActivity with the
 * stored user. A server user with a non-empty email and password is also written to the local
 * database. Back shows a yes/no/store dialog, and the skip button opens MainActivity with a
 * logged-out status.
 */
package com.garriza.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

import com.crashlytics.android.Crashlytics;
import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * Login Screen where login process is done and executed
 * screen shows email and password editText
 * and also have an button validate and perform action
 *
 */
public class LoginActivity extends BaseActivity implements  MyCustomAlertDialogCommunicator {
    /**
     * Intent extra key for the User passed to RegisterActivity; KEY_LOGIN_SCREEN below is sent
     * with the value 1 alongside it, each time this screen opens registration.
     */
    public static String KEY_REGISTRATION_DATA = "data";
    public static String KEY_LOGIN_SCREEN = "login";
    public String sortOrder = "id ASC";
    private static final int LOADER_ID = 2;
    /**
     * Value written by saveLoginStatus after a successful login; skipLogin writes false instead.
     */
    private static final boolean LOGIN_STATUS = true;

    /**
     * registeredUser holds the user rebuilt from the local cursor, or null when no row matched;
     * user holds what was typed on screen and is created once in onCreate.
     */
    private User registeredUser, user;
    private EditText etUserEmail, etUserPassword;
    private LinearLayout llLogin, llUserName, llUserPassword, llMainView;

    private int noOfUser;
    private TextView tvLogin, tvForgotPassword, tvNewUser;
    private LoaderManager lm;
    private LoaderManager.LoaderCallbacks<Cursor> mCallbacks;
    private boolean loaderStartedStatus;
    private Button btnLogin;
    private RelativeLayout rvSkipButton;
    private MyCustomAlertDialog alert;

    private Register register, registerData;
    private DataSource dataSource;
    private MySharedPreference mSharedPreferences;
    private LinearLayout.LayoutParams layoutParams;
    private MyUtils utils;
    /**
     * Both margins stay 0 when MyUtils reports a device width of 0, so the input rows then have no
     * margins.
     */
    private int marginLeftRight = 0, marginTopBottom = 0;
    private int leftRightMarginRatio = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout is inflated, so crashes during setup are
        // reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.user_login);
        dataSource = new DataSource(this);
        user = new User();
        utils = new MyUtils();
        mSharedPreferences = new MySharedPreference(this);
        // setupViews must run after utils is created, because it reads the device width from it to
        // size the input rows.
        lm = getSupportLoaderManager();

        setupViews();
        alert = new MyCustomAlertDialog(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Here, we setup all view and assign there id's from layout file
     */
    private void setupViews() {
        if (utils!=null){
            int width = utils.getDeviceWidth(this);
            if (width != 0) {
                // Integer division runs first, so the width is cut to whole hundreds before
                // scaling; for example 1080 px gives 10 × 15 = 150 px and 1079 px also gives 150,
                // while widths under 100 px give 0.
                marginLeftRight = leftRightMarginRatio * (width / 100);
                marginTopBottom = (int) getResources().getDimension(R.dimen.login_screen_widget_top_bottom_margin);
            }
        }


        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same params object, with equal left/right and top/bottom margins, is shared by the
        // username and password rows.
        layoutParams.setMargins(marginLeftRight, marginTopBottom, marginLeftRight, marginTopBottom);
        llLogin = (LinearLayout) findViewById(R.id.llLogin);
        llMainView = (LinearLayout) findViewById(R.id.ll_main_view);

        llUserName = (LinearLayout) findViewById(R.id.llUserName);
        llUserPassword = (LinearLayout) findViewById(R.id.llUserPassword);
        rvSkipButton = (RelativeLayout) findViewById(R.id.rv_skip);
        tvLogin = (TextView) findViewById(R.id.tvLoginTitle);
        llUserName.setLayoutParams(layoutParams);
        llUserPassword.setLayoutParams(layoutParams);

        etUserEmail = (EditText) findViewById(R.id.etLoginEmail);
        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        // Starts with empty fields; onResume clears them again each time the screen returns to the
        // front.
        etUserEmail.setText("");
        etUserPassword.setText("");
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvNewUser = (TextView) findViewById(R.id.tvNewUser);

        // One shared listener handles these five views and tells them apart by view id.
        btnLogin.setOnClickListener(onClickListener);
        tvNewUser.setOnClickListener(onClickListener);
        tvForgotPassword.setOnClickListener(onClickListener);
        rvSkipButton.setOnClickListener(onClickListener);
        llMainView.setOnClickListener(onClickListener);

        etUserEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the email field removes its error marker only once some text has been
                // entered.
                if (!etUserEmail.getText().toString().equals("")) {
                    etUserEmail.setError(null);
                }
            }
        });
        etUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etUserEmail.getText().toString().equals("")) {
                    etUserPassword.setError(null);
                }
            }
        });
        etUserPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed, after hiding the keyboard; other editor
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AndroidUtilities.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself hides the soft keyboard from the focused
        // view, and returning true marks the event as consumed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null)
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        return true;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLogin:
                    // user is always set in onCreate, so a login tap always runs validation.
                    if (user != null) {
                        validateAndCheckLoginStatus();
                    }
                    break;
                case R.id.tvForgotPassword:
                    startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
                    break;
                case R.id.tvNewUser:
                    startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                    break;
                case R.id.rv_skip:
                    skipLogin();
                    break;
                case R.id.ll_main_view:
                    // Tapping the background hides the keyboard only while one of the two fields
                    // holds focus.
                    if (etUserEmail.hasFocus() || etUserPassword.hasFocus())
                        AndroidUtilities.hideKeyboard(v);
            }
        }
    };

    /**
     * This function used to skip the login screen,
     * save the logged-out status and open the main screen.
     */
    private void skipLogin() {
        // Stores a logged-out status before opening MainActivity, then finishes so Back does not
        // come back here.
        mSharedPreferences.saveLoginStatus(false);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        LoginActivity.this.finish();
    }


    /**
     * This function used to validate the edit text email(user name)
     * and password. and checked the login status.
     */
    public void validateAndCheckLoginStatus() {
        // Checks run in order (email blank, email pattern, password blank); the first failure
        // marks that field and focuses it, and nothing is looked up.
        if (etUserEmail.getText().toString().trim().equals("")) {
            etUserEmail.setError("Email can't be blank");
            etUserEmail.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etUserEmail.getText().toString().trim()).matches()) {
            etUserEmail.setError("Email not valid");
            etUserEmail.requestFocus();
        } else if (etUserPassword.getText().toString().trim().equals("")) {
            etUserPassword.setError("Password can't be blank");
            etUserPassword.requestFocus();
        } else {
            // The email is stored trimmed but the password untrimmed, so " pw " passes the blank
            // check and is kept with its spaces for the comparison in performAction.
            user.setLoginEmail(etUserEmail.getText().toString().trim());
            user.setPassword(etUserPassword.getText().toString());
            checkUserDataInLocalDb();
        }
    }

    /**
     * This function used to look up the entered login email in the local database
     * and hand the result over to performAction().
     */
    private void checkUserDataInLocalDb() {
        String loginEmail = user.getLoginEmail();
        String loginPassword = user.getPassword();
        ContentResolver cr = getContentResolver();
        String selection = "login_email=?";
        // Validation has already made both values non-empty, so the email itself is bound to the ?
        // placeholder here.
        String[] selectionArgs = new String[]{(!loginEmail.equals("") && !loginPassword.equals("")) ? loginEmail : null};
        // PROJECTION_ALL must keep the column order that performAction reads by index, from 0 for
        // id up to 23 for the login key.
        Cursor cursor = cr.query(MyContract.User.CONTENT_URI,
                MyContract.User.PROJECTION_ALL,
                selection,
                selectionArgs,
                "id ASC");
        // Ownership of the cursor passes to performAction, which closes it on every path.
        performAction(cursor);
    }


    /**
     * Reads the locally stored user from the cursor and verifies the entered credentials.
     * If registration is completed the user is logged in, otherwise the registration screen is opened.
     * When no local user exists, the server is asked instead.
     */
    public void performAction(Cursor cursor) {
        // A null or empty cursor leaves registeredUser null, which sends the check to the server
        // below.
        if (cursor != null && cursor.moveToFirst()) {
            // Each row builds a new User and replaces the previous one, so with the id ASC sort
            // the row with the highest id is the one checked.
            while (!cursor.isAfterLast()) {
                registeredUser = new User();
                int id = cursor.getInt(0);
                registeredUser.setId(id);
                // A row with an empty email or password keeps only its id and user count; its
                // other fields stay unset.
                if (!cursor.getString(1).equals("") && !cursor.getString(2).equals("")) {
                    String email = cursor.getString(1);
                    registeredUser.setLoginEmail(email);

                    String loginPassword = cursor.getString(2);
                    registeredUser.setPassword(loginPassword);

                    // Column 3 is read as text and parsed here; Integer.parseInt throws
                    // NumberFormatException when that text is not a whole number.
                    String noOfUser = String.valueOf(cursor.getString(3));
                    registeredUser.setNoOfUser(Integer.parseInt(noOfUser));

                    registeredUser.setProfileImagePath(cursor.getString(4));
                    registeredUser.setName(cursor.getString(5));
                    registeredUser.setProfession(cursor.getString(6));
                    registeredUser.setEmail(cursor.getString(7));
                    registeredUser.setPhone(cursor.getString(8));
                    registeredUser.setIdCardImagePath(cursor.getString(9));
                    registeredUser.setGender(cursor.getString(10));
                    registeredUser.setDateOfBirth(cursor.getString(11));
                    registeredUser.setCountry(cursor.getString(12));
                    registeredUser.setState(cursor.getString(13));
                    registeredUser.setCity(cursor.getString(14));
                    registeredUser.setStudyIn(cursor.getString(15));
                    registeredUser.setSchool(cursor.getString(16));
                    registeredUser.setClass_name(cursor.getString(17));
                    registeredUser.setSection(cursor.getString(18));
                    registeredUser.setActiveOnServerStatus(cursor.getInt(19));
                    registeredUser.setRegisteredInLocalStatus(cursor.getInt(20));
                    int completedScreenId = cursor.getInt(21);
                    registeredUser.setCompletedScreen_id(completedScreenId);
                    registeredUser.setDeleteStatus(cursor.getInt(22));
                    registeredUser.setLoginKey(cursor.getInt(23));
                }
                // Column 3 is read again as an int for every row, including rows that skipped the
                // block above.
                registeredUser.setNoOfUser(cursor.getInt(3));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            if (cursor != null)
                cursor.close();
            registeredUser = null;
        }

        // user is never null here, so in practice this tests only whether a local row was found.
        if (user != null && registeredUser != null) {
            // The email comparison ignores case, while the password comparison below is exact.
            if (!user.getLoginEmail().equalsIgnoreCase(registeredUser.getLoginEmail())) {
                // The check keeps a second error dialog from opening over one that is already
                // visible.
                if (!alert.myCustomAlertDialogShowing())
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title)
                            , getResources().getString(R.string.error_invalid_details));
            } else if (!user.getPassword().equals(registeredUser.getPassword())) {
                if (!alert.myCustomAlertDialogShowing())
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title)
                            , getResources().getString(R.string.error_invalid_details));
            } else if (registeredUser.getCompletedScreen_id() == RegisterActivity.KEY_LAST_REGISTRATION_SCREEN) {
                // Login status, email, password and user count are saved before MainActivity
                // starts; the screen then finishes so Back cannot return to it.
                mSharedPreferences.saveLoginStatus(LOGIN_STATUS);
                mSharedPreferences.saveLoginEmail(registeredUser.getLoginEmail());
                mSharedPreferences.saveLoginPassword(registeredUser.getPassword());
                mSharedPreferences.saveNoOfUser(registeredUser.getNoOfUser());

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                LoginActivity.this.finish();
            } else {
                // An unfinished registration reopens RegisterActivity with the stored user and the
                // login-screen marker 1; this screen is not finished and stays under it.
                Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
                i.putExtra(KEY_REGISTRATION_DATA, registeredUser);
                i.putExtra(KEY_LOGIN_SCREEN, 1);
                startActivity(i);
            }
        } else {
            getRegisteredMail();
        }
    }


    /**
     * get registered emails from server and perform action in app as per registeration status.
     */
    public void getRegisteredMail() {
        // The outcome is handled only in the callback, so nothing after this call may depend on
        // the result.
        dataSource.getDataIfEmailExist(this, user, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof Register) {
                    Register register = (Register) object;
                    if (register != null) {
                        // A status of "1" means the server knows this email; any other value shows
                        // the server's error message in a dialog.
                        if (register.getEmailAlreadyExistStatus().equals("1")) {
                            User existingUserFromServer = new User();
                            existingUserFromServer = register.getUser();
                            // The server user goes through the same checks as a local row:
                            // case-insensitive email, exact password, then registration
                            // completeness.
                            if (!user.getLoginEmail().equalsIgnoreCase(existingUserFromServer.getLoginEmail())) {
                                if (!alert.myCustomAlertDialogShowing())
                                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title)
                                            , getResources().getString(R.string.error_invalid_details));
                            } else if (!user.getPassword().equals(existingUserFromServer.getPassword())) {
                                if (!alert.myCustomAlertDialogShowing())
                                    alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title)
                                            , getResources().getString(R.string.error_invalid_details));
                            } else if (existingUserFromServer.getCompletedScreen_id() == RegisterActivity.KEY_LAST_REGISTRATION_SCREEN) {
                                mSharedPreferences.saveLoginStatus(LOGIN_STATUS);
                                mSharedPreferences.saveLoginEmail(existingUserFromServer.getLoginEmail());
                                mSharedPreferences.saveLoginPassword(existingUserFromServer.getPassword());
                                // The user count is saved as 1 here rather than read from the
                                // server user.
                                mSharedPreferences.saveNoOfUser(1);

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                LoginActivity.this.finish();
                            } else {
                                Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
                                i.putExtra(KEY_REGISTRATION_DATA, existingUserFromServer);
                                i.putExtra(KEY_LOGIN_SCREEN, 1);
                                startActivity(i);
                            }
                            // The server user is copied to the local database whenever its email
                            // and password are non-empty, whether or not the typed credentials
                            // matched.
                            if (existingUserFromServer != null && !existingUserFromServer.getEmail().equals("") && !existingUserFromServer.getPassword().equals("")) {
                                ArrayList<User> existingUserList = new ArrayList<>();
                                // After a successful login on the branch above the status was just
                                // saved as true, so the copy is flagged as registered locally;
                                // otherwise the flag follows the earlier saved status.
                                if (mSharedPreferences.getLoginStatus()) {
                                    existingUserFromServer.setRegisteredInLocalStatus(1);
                                }
                                existingUserList.add(0, existingUserFromServer);
                                // The register object is reused to carry a one-element list to
                                // DBService.actionInitializeUser.
                                register.setUsers(existingUserList);
                                DBService.actionInitializeUser(LoginActivity.this, register);
                            }
                        } else {
                            String errorMsg = register.getErrorMsg();
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title), errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Any failure of the call, whatever its cause, is shown as the no-connection
                // dialog.
                alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
            }
        });
    }

    @Override
    public void responseOnSettingBtn() {
        MyUtils.goToWifiSetting(this);
    }

    @Override
    public void responseOnOkBtn() {

    }

    @Override
    public void responseOnYesBtn() {

    }

    /**
     * An inner, non-static class, so its buttons can finish LoginActivity and start activities
     * through it.
     */
    public class MyStandardDialog extends Dialog{
        Context context;
        private Button btnYes;
        private Button btnNo;
        private Button btnNeutral;
        public MyStandardDialog(@NonNull final Context context) {
            super(context);
            this.context = context;

            // Window features must be requested before setContentView, otherwise Android rejects
            // the request.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;

            setContentView(R.layout.main_activity_dialog);

            btnYes = (Button) findViewById(R.id.btnYes);
            btnNo = (Button) findViewById(R.id.btnNo);
            btnNeutral = (Button) findViewById(R.id.btnNeutral);

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No only closes the dialog and keeps the login screen open.
                    MyStandardDialog.this.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes finishes the whole login activity, so the dialog closes together with
                    // it.
                    LoginActivity.this.finish();
                }
            });
            btnNeutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW);
                    // The market scheme needs a store app to handle it; without one startActivity
                    // throws and the toast below is shown.
                    googlePlayIntent.setData(Uri.parse("market://details?id=com.example.reader"));
                    try {
                        startActivity(googlePlayIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app available to open the store", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it always asks first through MyStandardDialog.
        MyStandardDialog alertDialog = new MyStandardDialog(this);
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fields are cleared each time the screen comes to the front, so earlier credentials
        // are not shown again.
        if (etUserEmail != null)
            etUserEmail.setText("");
        if (etUserPassword != null)
            etUserPassword.setText("");
        // A flag set in the shared DataHolder asks this screen to close; it is reset first so that
        // it takes effect only once.
        if(DataHolder.getInstance().isFinishLoginActivity()){
            DataHolder.getInstance().setFinishLoginActivity(false);
            finish();
        }
    }
}
