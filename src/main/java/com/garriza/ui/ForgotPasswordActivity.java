/*
 * Runs a three-step password reset on one screen: the user enters an email, then the emailed code,
 * then a new password typed twice, and the same field and button are reused for every step. The
 * public flags isInEmailScreen, isInCodeScreen and isNewPwdScreen mark the current step, and the
 * button click dispatches on them to a validate method, which calls DataSource with one of three
 * request types. Each callback stores the reply in forgotPassword, restores the form, and then
 * either advances the step through updateViews or shows a dialog. Dialog OK presses come back
 * through responseOnOkBtn, which reads dialogCondition and launchMainActivityStatus to choose
 * between dismissing the dialog and opening MainActivity.
 */
package com.garriza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.ForgotPassword;
import com.garriza.rebook.R;
import com.garriza.util.MyUtils;

public class ForgotPasswordActivity extends BaseActivity implements MyCustomAlertDialogCommunicator {

    private RelativeLayout rv_forgotPasswordView, rvMain;
    private Button btnOne, btnResendCode;
    private TextView tvInfoMessage,tvSkip;
    private ProgressBar progressBar;
    private EditText etFirst, etRetypePwd;
    private MyCustomAlertDialog myCustomAlertDialog;
    private MyUtils utils;
    private DataSource dataSource;
    private ForgotPassword forgotPassword;
    /**
     * After onCreate exactly one of these is true; checkEmailStatus and checkSecurityCodeStatus
     * only move it forward, and back navigation restarts the activity or opens LoginActivity
     * instead of stepping back.
     */
    public Boolean isInEmailScreen, isInCodeScreen, isNewPwdScreen;
    /**
     * Set only when the email passes validateEmail; the resend, code and new-password requests all
     * send this stored value rather than the field, which by then holds other input.
     */
    private String userEmailID;
    /**
     * True while a "0" reply dialog (unknown email or wrong code) is open, so responseOnOkBtn only
     * dismisses it.
     */
    private Boolean dialogCondition = false;
    /**
     * Set once the server confirms the new password; the next OK press then opens MainActivity.
     */
    private Boolean launchMainActivityStatus = false;
    /**
     * Set by the resend button and never cleared, so every later move into the code step shows the
     * resend-success dialog.
     */
    private Boolean isFromResend = false;
    /**
     * Request type tags handed to DataSource: 11 for sending or resending the code email, 12 for
     * checking the code, 13 for setting the new password.
     */
    private final String web_service_type11 = "reg_part11";
    private final String web_service_type12 = "reg_part12";
    private final String web_service_type13 = "reg_part13";
    private MySharedPreference mySharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mySharedPreference = new MySharedPreference(this);
        myCustomAlertDialog = new MyCustomAlertDialog(this);
        final String title = getResources().getString(R.string.change_pwd_actionbar_title);
        utils = new MyUtils();
        dataSource = new DataSource(this);
        forgotPassword = new ForgotPassword();
        setupActionBar(title);
        setupViews();
        // Start at the email step; setupViews has already hidden the controls that belong to later
        // steps.
        isInEmailScreen = true;
        isInCodeScreen = isNewPwdScreen = false;
    }

    private void setupViews() {
        tvInfoMessage = (TextView) findViewById(R.id.tv_info_message);
        etFirst = (EditText) findViewById(R.id.et_first_field);
        // Tapping a field that already has text drops its error icon; an empty field keeps the
        // error.
        etFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etFirst.getText().toString().equals("")) {
                    etFirst.setError(null);
                }
            }
        }); //clear error Icon

        etRetypePwd = (EditText) findViewById(R.id.et_retype_pwd);
        etRetypePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etRetypePwd.getText().toString().equals("")) {
                    etRetypePwd.setError(null);
                }
            }
        }); //clear error Icon
        btnOne = (Button) findViewById(R.id.btn_one);
        btnOne.setOnClickListener(onClickListener);
        btnResendCode = (Button) findViewById(R.id.btn_resend_code);
        btnResendCode.setOnClickListener(onClickListener);
        // Only the new-password step uses the retype field and only the code step uses the resend
        // button, so both start hidden and updateViews shows them when needed.
        etRetypePwd.setVisibility(View.GONE);
        btnResendCode.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.loding_bar);
        rv_forgotPasswordView = (RelativeLayout) findViewById(R.id.forgotPasswordView);
        tvSkip=(TextView)findViewById(R.id.tv_skip_fp);
        tvSkip.setOnClickListener(onClickListener);
        rvMain = (RelativeLayout) findViewById(R.id.rv_main);
        rvMain.setOnClickListener(onClickListener);
        // The Done key hides the keyboard and consumes the action; any other action returns false
        // so the system handles it as usual.
        etFirst.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AndroidUtilities.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });
        etRetypePwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AndroidUtilities.hideKeyboard(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_one:
                    // The same button serves all three steps; the step flags pick which validation
                    // runs.
                    if (isInEmailScreen) {
                        validateEmail();
                    } else if (isInCodeScreen) {
                        validateSecurityCode();
                    } else if (isNewPwdScreen) {
                        validateNewPassword();
                    }
                    break;
                case R.id.btn_resend_code:
                    // Marks the request as a resend so that, when the reply moves into the code
                    // step, updateViews shows the resend-success dialog. Unlike the first send,
                    // the form stays visible here.
                    isFromResend = true;
                    sendEmail(web_service_type11, userEmailID);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_skip_fp:
                    // Skip leaves the flow: it sets the DataHolder flag through
                    // setFinishLoginActivity(true), opens MainActivity and closes this screen.
                    DataHolder.getInstance().setFinishLoginActivity(true);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    break;
                case R.id.rv_main:
                    // Tapping the background hides the keyboard only when one of the two fields
                    // has focus.
                    if (etFirst.hasFocus() || etRetypePwd.hasFocus()) {
                        AndroidUtilities.hideKeyboard(v);
                    }
                    break;
            }
        }
    };

    private void validateEmail() {
        // Blank or whitespace-only text gets the blank message; otherwise the whole text must
        // match Patterns.EMAIL_ADDRESS, so text without an @ sign gets the not-valid message.
        if (etFirst.getText().toString().isEmpty() || utils.isAllWhiteSpace(etFirst.getText().toString())) {
            etFirst.setHint("");
            String msg = getResources().getString(R.string.email_blank_msg);
            etFirst.setError(msg);
            etFirst.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etFirst.getText()).matches()) {
            String msg = getResources().getString(R.string.email_not_valid_msg);
            etFirst.setError(msg);
            etFirst.requestFocus();
        } else {
            // The email is kept for later steps, and the form is hidden behind the progress bar
            // until the sendEmail callback shows it again.
            userEmailID = etFirst.getText().toString();
            sendEmail(web_service_type11, userEmailID);
            rv_forgotPasswordView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void validateSecurityCode() {
        // The code is read once here and sent together with the stored email under request type
        // 12.
        final String code = String.valueOf(etFirst.getText());
        if (etFirst.getText().toString().isEmpty() || utils.isAllWhiteSpace(etFirst.getText().toString())) {
            etFirst.setHint("");
            String msg = getResources().getString(R.string.code_error_msg);
            etFirst.setError(msg);
            etFirst.requestFocus();

        } else {
            progressBar.setVisibility(View.VISIBLE);
            rv_forgotPasswordView.setVisibility(View.INVISIBLE);
            dataSource.getSecurityCodeStatus(this, web_service_type12, code, userEmailID, new DataSource.MyApiCallback() {
                @Override
                public void onSuccess(Object responseObject) {

                    // A reply of another type keeps the previous forgotPassword, and
                    // checkSecurityCodeStatus then reads that older object.
                    if (responseObject instanceof ForgotPassword) {
                        forgotPassword = (ForgotPassword) responseObject;
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    rv_forgotPasswordView.setVisibility(View.VISIBLE);
                    checkSecurityCodeStatus();
                }

                @Override
                public void onFailure(Throwable error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    rv_forgotPasswordView.setVisibility(View.VISIBLE);
                    myCustomAlertDialog.showDialogNoNetworkBox(getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_msg));
                }
            });
        }
    }

    private void validateNewPassword() {
        // Checks run in order: empty password, empty retype, then mismatch; for example "abc" and
        // "abd" put the not-matched error on the retype field. Whitespace-only input is not
        // rejected here, unlike in the email and code checks.
        String password = String.valueOf(etFirst.getText());
        String retypedPassword = String.valueOf(etRetypePwd.getText());
        if (password.isEmpty()) {
            etFirst.setHint("");
            String msg = getResources().getString(R.string.pwd_blank_msg);
            etFirst.setError(msg);
            etFirst.requestFocus();
        } else if (retypedPassword.isEmpty()) {
            etFirst.setHint("");
            String msg = getResources().getString(R.string.pwd_blank_msg);
            etRetypePwd.setError(msg);
            etRetypePwd.requestFocus();
        } else if (!password.equals(retypedPassword)) {
            etFirst.setHint("");
            String msg = getResources().getString(R.string.pwd_not_matched_msg);
            etRetypePwd.setError(msg);
            etRetypePwd.requestFocus();
        } else if (password.equals(retypedPassword)) {
            sendNewPassword(password);
        }
    }

    private void sendEmail(String webservicetype, String email) {
        // Shared by the first send and the resend; both paths end in checkEmailStatus on success
        // or in the no-network dialog on failure.
        dataSource.getEmailVerificationStatus(ForgotPasswordActivity.this, webservicetype, email, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                if (responseObject instanceof ForgotPassword) {
                    forgotPassword = (ForgotPassword) responseObject;
                }
                progressBar.setVisibility(View.INVISIBLE);
                rv_forgotPasswordView.setVisibility(View.VISIBLE);
                checkEmailStatus();
            }

            @Override
            public void onFailure(Throwable error) {
                progressBar.setVisibility(View.INVISIBLE);
                rv_forgotPasswordView.setVisibility(View.VISIBLE);
                myCustomAlertDialog.showDialogNoNetworkBox(getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_msg));
            }
        });
    }

    private void sendNewPassword(String password) {
        // The form stays visible during this request; only the progress bar is shown.
        progressBar.setVisibility(View.VISIBLE);
        dataSource.getNewPasswordVerificationStatus(this, web_service_type13, password, userEmailID, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                if (responseObject instanceof ForgotPassword) {
                    forgotPassword = (ForgotPassword) responseObject;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // Only status "1" means the server changed the password; any other answer is shown
                // as an error, whose OK only closes the box.
                if (!"1".equals(forgotPassword.getNewPasswordVarificationStatus())) {
                    myCustomAlertDialog.showErrorAlertDialogBox(getResources().getString(R.string.dialog_error_title), getResources().getString(R.string.dialog_error_message));
                    return;
                }
                myCustomAlertDialog.showDialogOnSuccessBox(getResources().getString(R.string.pwd_reset_success_title), getResources().getString(R.string.pwd_reset_success_msg));
                // Set after the success dialog opens; responseOnOkBtn reads it when the user
                // confirms and then opens MainActivity.
                launchMainActivityStatus = true;
            }

            @Override
            public void onFailure(Throwable error) {
                progressBar.setVisibility(View.INVISIBLE);
                myCustomAlertDialog.showDialogNoNetworkBox(getResources().getString(R.string.no_internet_title), getResources().getString(R.string.no_internet_msg));
            }
        });
    }

    private void checkEmailStatus() {
        String status = forgotPassword.getEmailVarificationStatus();
        // Status "1" advances to the code step; "0" means the email is unknown and shows a dialog
        // that leaves the step unchanged; any other status changes nothing visible.
        if (status.equals("1")) {
            isInEmailScreen = false;
            isInCodeScreen = true;
            updateViews();
        } else if (status.equals("0")) {
            String title = getResources().getString(R.string.email_doesnot_exist_title);
            String content = getResources().getString(R.string.email_doesnot_exist_msg);
            myCustomAlertDialog.showDialogOnSuccessBox(title, content);
            dialogCondition = true;
        }
    }

    private void checkSecurityCodeStatus() {
        String status = forgotPassword.getSecurityCodeVarificationStatus();
        // Status "1" moves to the new-password step; "0" shows the code-not-matched dialog and
        // keeps the code step so the user can try again.
        if (status.equals("1")) {
            isInEmailScreen = false;
            isInCodeScreen = false;
            isNewPwdScreen = true;
            updateViews();
        } else if (status.equals("0")) {
            String title = getResources().getString(R.string.code_not_matched_title);
            String content = getResources().getString(R.string.code_not_matched_msg);
            myCustomAlertDialog.showDialogOnSuccessBox(title, content);
            dialogCondition = true;
        }
    }

    private void updateViews() {
        if (isInCodeScreen) {
            setupActionBar(getResources().getString(R.string.reset_pwd_actionbar_title));
            // The message is msg1, a space, the stored email, then msg2 with no space added before
            // it.
            String emailText = getResources().getString(R.string.email_sent_msg1) + " " + userEmailID + getResources().getString(R.string.email_sent_msg2);
            tvInfoMessage.setText(emailText);
            // Clearing the text first keeps the typed email out of the code field.
            etFirst.setText(null);
            String codeText = getResources().getString(R.string.et_enterCode_hint);
            etFirst.setHint(codeText);
            String btnText = getResources().getString(R.string.btn_one_text_continue);
            btnOne.setText(btnText);
            btnResendCode.setVisibility(View.VISIBLE);
            etFirst.setFocusable(true);
            etFirst.setInputType(8192);
            // The last setInputType call decides the keyboard, which is numeric for the code.
            etFirst.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (isFromResend) {
                String title = getResources().getString(R.string.pwd_resend_success_title);
                String content = getResources().getString(R.string.pwd_resend_success_msg);
                myCustomAlertDialog.showDialogOnSuccessBox(title, content);
            }
        } else if (isNewPwdScreen) {
            String pwdeText = getResources().getString(R.string.new_pwd_text);
            tvInfoMessage.setText(pwdeText);
            etFirst.setText(null);
            String typePwdHint = getResources().getString(R.string.type_new_pwd);
            etFirst.setHint(typePwdHint);
            // The text class with the password variation masks input in both password fields.
            etFirst.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            etRetypePwd.setVisibility(View.VISIBLE);
            etRetypePwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            String btnText = getResources().getString(R.string.reset);
            btnOne.setText(btnText);
            btnResendCode.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // From the code step, back recreates this activity from its own intent, which starts again
        // at the email step; from the new-password step it opens LoginActivity without finishing
        // this one.
        if (isInCodeScreen) {
            Intent i = getIntent();
            finish();
            startActivity(i);
        } else if (isNewPwdScreen) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (isInEmailScreen) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up mirrors back for the two later steps and then also falls through to super; in the
            // email step it hands off to onBackPressed and returns true.
            if (isInCodeScreen) {
                Intent i = getIntent();
                finish();
                startActivity(i);
            } else if (isNewPwdScreen) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void responseOnSettingBtn() {
        // Settings button on a dialog: hands off to MyUtils.goToWifiSetting.
        MyUtils.goToWifiSetting(this);
    }

    @Override
    public void responseOnYesBtn() {
    }

    /**
     * OK on a "0" reply only dismisses the dialog; OK on the password-changed dialog opens
     * MainActivity.
     */
    @Override
    public void responseOnOkBtn() {
        if (dialogCondition) {
            dialogCondition = false;
            myCustomAlertDialog.myCustomAlertDialogDismiss();
        } else if (launchMainActivityStatus) {
            gotoMainActivity();
        } else {
            myCustomAlertDialog.myCustomAlertDialogDismiss();
        }
    }



    private void gotoMainActivity() {
        // Records the user as logged in before MainActivity opens.
        if (mySharedPreference != null) {
            mySharedPreference.saveLoginStatus(true);
        }
        Intent i = new Intent(this, MainActivity.class);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags replaces earlier flags, so the intent carries only NEW_TASK and CLEAR_TASK:
        // MainActivity starts as the root of a fresh task, and back cannot return to the reset
        // screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
