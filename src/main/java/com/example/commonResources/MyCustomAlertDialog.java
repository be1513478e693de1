/*
 * Builds one Dialog in the constructor and reuses it for every popup, so each show method must
 * first set the visibility of every row, button and text it depends on, because an earlier call
 * may have hidden them. A show call sets cancelability, picks the OK/Settings row or the Yes/No
 * row, fills or hides the title and message, and shows the dialog. The dialog's four buttons all
 * report to onClick. onClick either dismisses the dialog or forwards the click to the
 * communicator. The communicator is taken from the activity by every show method except
 * showErrorAlertDialogBox.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps one reusable Dialog whose layout is switched per show call; the communicator persists
 * between calls, and each show call sets which rows, texts and OK action it uses.
 */
public class MyCustomAlertDialog implements View.OnClickListener {
    Dialog dialog;
    Activity activity;
    TextView tvTitle, tvMessage;
    Button btnOk, btnSettings, btnNo, btnYes;
    RelativeLayout rlSettingsAndOk, rlYesAndNo;
    private boolean isDialogForRegConfirmation = false, isDialogForExitConfirmation = false, isDialogForLogoutConfirmation = false;
    /**
     * Stays null until a show method finds the activity implements the interface. onClick uses it
     * for Yes and Settings, and for OK while the success flag is set.
     */
    private MyCustomAlertDialogCommunicator communicator;

    /**
     * The dialog and its view references are built once here. The show methods only change
     * visibility, text and size on them.
     */
    public MyCustomAlertDialog(Activity activity) {
        this.activity = activity;
        setUpInitialView();
    }

    // initialized views and set onClick to them
    public void setUpInitialView() {
        dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.my_alert_popup);

        tvTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
        tvMessage = (TextView) dialog.findViewById(R.id.tv_alert_msg);
        btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnSettings = (Button) dialog.findViewById(R.id.btn_settings);
        btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        rlSettingsAndOk = (RelativeLayout) dialog.findViewById(R.id.rl_setting_and_ok);
        rlYesAndNo = (RelativeLayout) dialog.findViewById(R.id.rl_yes_and_no);

        // Both rows and all four buttons start hidden, and each show method makes visible only the
        // ones it uses.
        rlSettingsAndOk.setVisibility(View.INVISIBLE);
        rlYesAndNo.setVisibility(View.INVISIBLE);

        // One listener serves all four buttons, and onClick tells them apart by view id.
        btnOk.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        btnOk.setVisibility(View.INVISIBLE);
        btnNo.setVisibility(View.INVISIBLE);
        btnYes.setVisibility(View.INVISIBLE);
        btnSettings.setVisibility(View.INVISIBLE);
    }

    // If someone wants to show small message Dialog box
    public void showErrorAlertDialogBox(String title, String message) {
        dialog.setCancelable(true);
        // Clears the flag a previous success popup may have left set, so OK here only dismisses.
        isDialogForRegConfirmation = false;

        rlSettingsAndOk.setVisibility(View.VISIBLE);
        rlYesAndNo.setVisibility(View.INVISIBLE);
        // GONE rather than INVISIBLE, so Settings takes no space in the row and OK stands alone.
        btnSettings.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);

        // Both texts are made visible first because an earlier call on this same dialog may have
        // hidden one of them.
        tvTitle.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        if (title != null) tvTitle.setText(title);
        else {
            tvTitle.setVisibility(View.INVISIBLE);
            // getDimension already returns a pixel value scaled for the screen, so applying it in
            // px units avoids scaling it a second time.
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.my_alert_popup_message_size));
        }
        if (message != null) {
            /* Show message to user */
            tvMessage.setText(message);
            tvMessage.setTextColor(activity.getResources().getColor(R.color.alert_msg_text_color));
        } else {
            tvMessage.setVisibility(View.INVISIBLE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.my_alert_popup_message_size));
        }
        /* Check title or message null or empty then not show dialog box */
        if (isStringValid(title) && isStringValid(message)) {
            dialog.show();
        }
    }

    // If Network is not there and wants to show Error Dialog box
    public void showDialogNoNetworkBox(String title, String message) {
        dialog.setCancelable(true);

        // Without a communicator the method returns before changing any view or showing anything.
        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;
        } else return;
        // Clears the success flag so OK dismisses the dialog instead of calling responseOnOkBtn.
        isDialogForRegConfirmation = false;

        rlSettingsAndOk.setVisibility(View.VISIBLE);
        rlYesAndNo.setVisibility(View.INVISIBLE);
        // Unlike the error box, Settings is shown beside OK, and its click goes to
        // responseOnSettingBtn.
        btnSettings.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        btnSettings.setTextColor(activity.getResources().getColor(R.color.btn_standard_dialog));
        btnOk.setTextColor(activity.getResources().getColor(R.color.btn_standard_dialog));

        tvTitle.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        if (title != null) tvTitle.setText(title);
        else {
            tvTitle.setVisibility(View.INVISIBLE);
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.my_alert_popup_message_size));
        }
        if (message != null) tvMessage.setText(message);
        else {
            tvMessage.setVisibility(View.INVISIBLE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.my_alert_popup_message_size));
        }

        // Shows even for empty or null strings, unlike showErrorAlertDialogBox.
        dialog.show();
    }

    // Dialog Box to confirm exit, it will show YES and NO
    public void showDialogToConfirmExitBox(String title, String message) {
        dialog.setCancelable(true);

        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;
        } else return;

        // Yes/No row: Yes goes to responseOnYesBtn, while No only dismisses.
        rlSettingsAndOk.setVisibility(View.INVISIBLE);
        rlYesAndNo.setVisibility(View.VISIBLE);
        btnYes.setVisibility(View.VISIBLE);
        btnNo.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        if (title != null) tvTitle.setText(title);
        else tvTitle.setVisibility(View.GONE);
        if (message != null) tvMessage.setText(message);
        else tvMessage.setVisibility(View.INVISIBLE);

        // When the dialog is already visible, a repeated call only replaces the texts and buttons
        // on it.
        if (!dialog.isShowing()) dialog.show();
    }

    // If Registration is done properly, show a non-cancelable popup with an OK button
    public void showDialogOnSuccessBox(String title, String message) {
        // Back and outside touches cannot close it. OK then calls responseOnOkBtn and does not
        // dismiss, so the receiver must close it, for example through myCustomAlertDialogDismiss.
        dialog.setCancelable(false);

        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;
        } else return;

        rlSettingsAndOk.setVisibility(View.VISIBLE);
        rlYesAndNo.setVisibility(View.INVISIBLE);
        btnSettings.setVisibility(View.GONE);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setTextColor(activity.getResources().getColor(R.color.btn_standard_dialog));

        tvTitle.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        if (title != null) tvTitle.setText(title);
        else tvTitle.setVisibility(View.GONE);
        if (message != null) tvMessage.setText(message);
        else tvMessage.setVisibility(View.GONE);

        // with this flag the OK button notifies the communicator instead of dismissing the dialog
        isDialogForRegConfirmation = true;

        dialog.show();
    }

    // Showing Two Buttons, like YES/NO to logout user
    public void showDialogToConfirmLogoutBox(String title, String message) {
        dialog.setCancelable(true);

        isDialogForLogoutConfirmation = true;

        if (activity instanceof MyCustomAlertDialogCommunicator) {
            communicator = (MyCustomAlertDialogCommunicator) activity;
        } else return;

        // Same Yes/No layout as the exit box. This method calls show without first checking
        // isShowing.
        rlSettingsAndOk.setVisibility(View.INVISIBLE);
        rlYesAndNo.setVisibility(View.VISIBLE);
        btnYes.setVisibility(View.VISIBLE);
        btnNo.setVisibility(View.VISIBLE);

        tvTitle.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        if (title != null) tvTitle.setText(title);
        else tvTitle.setVisibility(View.GONE);
        if (message != null) tvMessage.setText(message);
        else tvMessage.setVisibility(View.INVISIBLE);

        dialog.show();
    }

    // Performing ok, yes, no buttons click functioning
    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.btn_ok) {
            if (isDialogForRegConfirmation)
                communicator.responseOnOkBtn();
            else dialog.dismiss();
        }
        if (v.getId() == R.id.btn_no) {
            dialog.dismiss();
        }
        // Yes and Settings do not dismiss the dialog. The communicator decides what happens next.
        if (v.getId() == R.id.btn_yes) {
            communicator.responseOnYesBtn();
        }
        if (v.getId() == R.id.btn_settings) {
            communicator.responseOnSettingBtn();
        }
    }

    // Hide popup alert box
    public void myCustomAlertDialogDismiss() {
        // Guarded so callers can use it whether or not a popup is currently visible.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // To be sure if it showing or not
    public boolean myCustomAlertDialogShowing() {
        // Also checks for null, so it can be asked at any time.
        return dialog != null && dialog.isShowing();
    }

    // Check String is valid or not
    public static boolean isStringValid(String str) {
        // equalsIgnoreCase("") is true only for the empty string, so a string of spaces still
        // counts as valid.
        return str != null && !str.equalsIgnoreCase("");
    }
}
