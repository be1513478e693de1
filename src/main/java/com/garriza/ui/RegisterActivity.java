/*
 * Runs a multi-step sign-up form inside one activity, showing one section layout at a time and
 * tracking it in lastActiveScreen for back navigation and retry. Section 1 takes a login email and
 * password and creates the parent account through DataSource. Section 3 takes name, phone, gender
 * and birth date. Section 4 takes profession and a chain of country, state, city, school, class
 * and section spinners, where each pick fetches the next list from the server. The shared User
 * object collects every answer, is written to the local database through DBService and is sent to
 * the server as JSON, while server lists land in the Register held by DataHolder and are read back
 * by spinner position. When started from the login or splash screen with saved data, it resumes
 * after the section recorded as completed, and finishing hands off to MainActivity.
 */
package com.garriza.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.MyCustomAlertDialogCommunicator;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.City;
import com.garriza.model.loginmodule.ClassName;
import com.garriza.model.loginmodule.Country;
import com.garriza.model.loginmodule.Profession;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.School;
import com.garriza.model.loginmodule.Section;
import com.garriza.model.loginmodule.State;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MyContract;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The loader callbacks read the user row back from the content provider.
 * MyCustomAlertDialogCommunicator receives the Yes, OK and Settings taps of the shared alert, and
 * what each tap means depends on which dialog flag was set when the alert opened.
 */
public class RegisterActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, MyCustomAlertDialogCommunicator {

    private static final int ITEMLIST_LOADER = 1;
    /**
     * Set true just before the country list is rebuilt, so the next country selection keeps the
     * stored state and city positions instead of resetting them; spCountrySelected clears it after
     * one call. It is static, so its value is shared by every instance of this activity.
     */
    public static boolean fromAddCountry;
    /**
     * Same role for the state spinner: addStateList sets it, and the state listener then skips
     * resetting the city and clears the flag at the end of each callback.
     */
    public static boolean fromSelectState;
    public String finalJson = "";
    /**
     * The value 1 is written as the user's registered-in-local status when the last section is
     * submitted; 0 is its counterpart.
     */
    public static int PREF_KEY_USER_SAVE_IN_LOCAL = 1, PREF_KEY_USER_NOT_SAVE_IN_LOCAL = 0;
    public static String PREF_NAME = "activity_register";

    public static final String TAG = "RegisterActivity";
    public final static String USER_DATA = "user_data";
    /**
     * Section ids stored both as the user's completed-screen id and in lastActiveScreen; 0, 1 and
     * 2 map to layouts 1, 3 and 4, and the selection layout 2 has no id.
     */
    public static final int KEY_REGISTRATION_SCREEN1_id = 0;
    public static final int KEY_REGISTRATION_SCREEN3_id = 1;
    public static final int KEY_REGISTRATION_SCREEN4_id = 2;
    /**
     * Written as the completed-screen id on final submission; its value equals
     * KEY_REGISTRATION_SCREEN4_id.
     */
    public static int KEY_LAST_REGISTRATION_SCREEN = 2;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private static int RESULT_LOAD_IMG = 1;
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.transparent)
            .showImageForEmptyUri(R.drawable.transparent)
            .showImageOnFail(R.drawable.transparent)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Becomes true once the last section is submitted, and from then on the retry button on the
     * error view resends finalJson instead of redisplaying the form. onDestroy resets it.
     */
    public boolean KEY_GO_TO_MAINACTIVITY = false;
    MyCustomAlertDialog alert;
    /**
     * Counters of onItemSelected calls, one per spinner. Several listeners act only from the
     * second call on, because a Spinner reports its initial selection when an adapter is first
     * laid out, without any user action.
     */
    int checkFlagProfession = 0, checkFlagCountry = 0, checkFlagState = 0, checkFlagCity = 0, checkFlagStudyIn = 0,
            checkFlagSchool = 0, checkFlagClass = 0, checkFlagSection = 0, checkFlagNoOfUser = 0, currentUserNo = 1;
    /**
     * Local database id of the parent user, found in validateRegisterScreen3; 0 means no row was
     * found, and the user's own id is then left as is.
     */
    int currentUserId = 0;
    int fromUserScreen = 0;
    int fromUserInfoScreen = 0;
    boolean fromLoginScreen = false, fromSplashScreen = false;
    public String app_name = "";
    /**
     * Which section is showing; onBackPressed and showAllRegisterScreen read it to decide where to
     * go.
     */
    private int lastActiveScreen = KEY_REGISTRATION_SCREEN1_id;
    private DataSource dataSource;
    private User user;
    private MyUtils utils;
    private String upload_image_type = "";
    // View
    private Register register;
    private FrameLayout flUserRegister;
    private LinearLayout llUserRegisterScreen1, llUserSelectionScreen2, llEmail, llSchool, llNoOfUser, llSectionScreenBottom, llUserRegistrationSection3, llUserRegistrationSection4, llUserRegistrationSection5, ll_new_logout;
    private LinearLayout llDate, llLogout;
    private Button btnFirst, btnSubmitScreen1;
    private Button btnNextScreen2, btnNextScreen3, btnNextScreen4, btnNextScreen5;
    private Button btnSkipScreen1, btnSkipScreen3, btnSkipScreen4;
    private Button btnLogout;
    private Button btnSecond;
    private FrameLayout.LayoutParams layoutParams;
    private EditText etUserEmail, etUserPassword, etConfirmPassword;
    private EditText etName, etPhone, etEmail, etOrganization, etClass, etSection;
    private EditText etArea, etEnterSchool;
    private EditText tvGender;
    private Spinner spNoOfUser;
    private Spinner spProfession;
    private Spinner spCountry;
    private Spinner spState;
    private Spinner spCity;
    private Spinner spStudyIn;
    private Spinner spSchool;
    private Spinner spClass;
    private Spinner spSection;
    private Spinner spinnerClass, spinnerSection;
    private TextView tvDateOfBirth, tvSection5UserNo;
    private RadioButton rbtnMale, rbtnFemale;
    private ContentLoadingProgressBar clpProgress;
    private ImageView ivDob;
    private TextView tvSkipScreen2, tvSkipScreen5, dateView;
    private DatePicker datePicker;
    private Calendar calendar;
    private View viewError;
    private RadioGroup rgSexGroup;
    private MySharedPreference mySharedPreference;
    /**
     * Gallery paths set in onActivityResult, which also copies them into the user.
     */
    private String profileImgPath = "", idCardImgPath = "";
    /**
     * Server ids of the current picks. Each is looked up by spinner position in the matching
     * DataHolder list, which works because both the adapter and the list carry the same
     * placeholder at index 0.
     */
    private String selectedCountryId, selectedStateId, selectedCityId, selectedInstituteId, selectedClassId, selectedSectionId;
    /**
     * Spinner positions kept so that a rebuilt list can reselect the previous pick;
     * selectedProfessionId holds a position, not a server id.
     */
    private int selectedCountryPosition, selectedStatePosition, selectedCityPosition, selectedProfessionId;
    private int imageWidth;   // to set width of imageView
    private int paddingLeftRight = 0;
    private int paddingTopBottom = 0;
    /**
     * Percentage of the device width used as left and right padding of each section; see
     * setupViews.
     */
    private int leftRightPaddingRatio = 15;     // to set left and right padding as 15% of total width
    private TextView spinnerErrorText, spinnerDefaultText;
    /**
     * At most one of these is set before the shared alert opens, and responseOnYesBtn and
     * responseOnOkBtn branch on them.
     */
    private boolean isDialogForRegConfirmation = false, isDialogForExitConfirmation = false,
            isDialogForLogoutConfirmation = false;
    private RadioButton radioSexButton;
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int month, int dayOfMonth) {
                    // DatePicker months run from 0 to 11, so one is added to get the calendar
                    // month that is shown and stored.
                    setDate(year, month + 1, dayOfMonth);
                }
            };

    /**
     * One click handler for the form's buttons and date views, dispatching on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llDate:
                case R.id.ivDob:
                    showDatePicker(v);
                    break;

                case R.id.btnFirst:
                    // btnFirst is the retry button of the error view. With a connection it
                    // restores the form, or, after the final submit, resends the stored JSON;
                    // without a connection it keeps the error view up.
                    if (AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                        viewError.setVisibility(View.INVISIBLE);
                        if (KEY_GO_TO_MAINACTIVITY) {
                            sendFullSignUpDetailsToServer(finalJson);
                        } else {
                            showAllRegisterScreen();
                        }
                    } else {
                        viewError.setVisibility(View.VISIBLE);
                        hideAllRegisterScreen();
                    }
                    break;

                case R.id.btnSubmitScreen1:
                    getAndSubmitParentUserSignUpData();

                case R.id.btnNextScreen2:
                    user.setNoOfUser(1);
                    mySharedPreference.saveNoOfUser(user.getNoOfUser());

                    break;

                case R.id.btnNextScreen3:
                    // Section 3 reuses the login email from section 1 as the contact email, and
                    // the phone is trimmed before validation.
                    user.setName(etName.getText().toString());
                    user.setEmail(user.getLoginEmail());
                    user.setPhone(etPhone.getText().toString().trim());
                    user.setGender(getUserSexGroup());
                    validateRegisterScreen3(user);
                    break;

                case R.id.btnNextScreen4:
                    // The free-text school and area are copied before submission;
                    // validateRegisterScreen4 checks nothing further.
                    user.setSchool(etEnterSchool.getText().toString());
                    user.setArea(etArea.getText().toString());

                    validateRegisterScreen4(user);
                    break;

                case R.id.btnSecond:
                    // The Settings button of the error view opens the device Wi-Fi settings.
                    MyUtils.goToWifiSetting(RegisterActivity.this);
                    break;

                case R.id.tvSkipScreen5:
                    finish();
                    break;

                // Skips from sections after account creation mark the user as logged in, while the
                // skip on section 1 goes on without an account.
                case R.id.tvSkipScreen2:
                case R.id.btn_skip_screen_three:
                    skipToMainActivityAfterSignUpSuccessful();
                    break;
                case R.id.btn_skip_screen_four:
                    skipToMainActivityAfterSignUpSuccessful();
                    break;
                case R.id.btn_skip_screen_ono:
                    skipToMainActivityBeforeSignUp();
                    break;
            }
        }
    };

    /**
     * Leaves sign-up before an account exists: the stored login status becomes false and
     * registration in progress becomes true, then MainActivity takes over the task.
     */
    private void skipToMainActivityBeforeSignUp() {
        mySharedPreference.saveLoginStatus(false);
        mySharedPreference.setRegistrationProgressStatus(true);
        Intent startMain = new Intent(getApplicationContext(), MainActivity.class);
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TASK clears the task MainActivity starts in, so back from
        // MainActivity does not return to this form.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        finish();
    }

    /**
     * Same hand-off as skipToMainActivityBeforeSignUp, except that the stored login status is true
     * because the parent account has been created.
     */
    private void skipToMainActivityAfterSignUpSuccessful() {
        mySharedPreference.saveLoginStatus(true);
        mySharedPreference.setRegistrationProgressStatus(true);
        Intent startMain = new Intent(getApplicationContext(), MainActivity.class);
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
        finish();
    }

    /**
     * Binds the views first, then reads where the activity was started from and restores the
     * matching section, and only then attaches the spinner listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_screen1);
        utils = new MyUtils();
        app_name = getApplicationName(this);
        mySharedPreference = new MySharedPreference(this);
        // Reset here; goToMainActivity and a confirmed exit set it back to true.
        DataHolder.getInstance().setFinishLoginActivity(false);
        dataSource = new DataSource(this);
        alert = new MyCustomAlertDialog(this);
        // Must run before the intent branches below, because they write into the fields it binds.
        setupViews();

        // Each extra is 1 when the caller is that screen; a missing extra defaults to 0 and counts
        // as neither.
        fromLoginScreen = (getIntent().getIntExtra(LoginActivity.KEY_LOGIN_SCREEN, 0) == 1);
        fromSplashScreen = (getIntent().getIntExtra(SplashActivity.KEY_SPLASH_SCREEN, 0) == 1);

        // A fresh sign-up starts from an empty User, and the resume branches replace it with the
        // one carried in the intent.
        user = new User();
        if (fromLoginScreen) {
            // Marks sign-up as in progress in preferences before resuming.
            mySharedPreference.setRegistrationProgressStatus(true);

            user = getIntent().getParcelableExtra(LoginActivity.KEY_REGISTRATION_DATA);
            etName.setText(user.getName());
            etEnterSchool.setText(user.getSchool());
            etPhone.setText(user.getPhone());

            tvDateOfBirth.setText(getResources().getString(R.string.default_enter_dob));

            // Resumes after the last completed section. With 0 (section 1 done) it re-checks the
            // account and opens section 3. With 1 (section 3 done) it restores birth date and
            // gender and loads the section-4 lists.
            switch (user.getCompletedScreen_id()) {
                case KEY_REGISTRATION_SCREEN1_id:
                    lastActiveScreen = KEY_REGISTRATION_SCREEN3_id;
                    getScreen3DataForExistingUser();
                    openRegistrationSection3();
                    break;

                case KEY_REGISTRATION_SCREEN3_id:
                    lastActiveScreen = KEY_REGISTRATION_SCREEN4_id;
                    // The stored year-month-day string is shown as day-month-year.
                    tvDateOfBirth.setText(convertToDate(user.getDateOfBirth()));

                    // Gender is compared ignoring case; any other value leaves the default male
                    // selection from setupViews.
                    if (user.getGender().equalsIgnoreCase("male")) {
                        rbtnMale.setChecked(true);
                        rbtnFemale.setChecked(false);
                    } else if (user.getGender().equalsIgnoreCase("female")) {
                        rbtnMale.setChecked(false);
                        rbtnFemale.setSelected(true);
                        rbtnFemale.setChecked(true);
                    }

                    getScreen4DataForExistingUser();
                    break;
                case KEY_REGISTRATION_SCREEN4_id:
                    break;
            }     // end of user.getCompletedScreen_id()
        } else if (fromSplashScreen) {
            // The splash screen passes a whole Register under the same key, and the user is taken
            // from it; section 3 is then reopened with its saved values.
            register = getIntent().getParcelableExtra(LoginActivity.KEY_REGISTRATION_DATA);
            user = register.getUser();
            etName.setText(user.getName());
            etEnterSchool.setText(user.getSchool());
            etPhone.setText(user.getPhone());
            // The birth date may be missing or empty in saved progress, and in that case the
            // default prompt stays.
            if (user.getDateOfBirth() == null || user.getDateOfBirth().equals("")) {
                tvDateOfBirth.setText(getResources().getString(R.string.default_enter_dob));
            } else {
                tvDateOfBirth.setText(convertToDate(user.getDateOfBirth()));
            }
            if (user.getGender().equalsIgnoreCase("male")) {
                rbtnMale.setChecked(true);
                rbtnFemale.setChecked(false);
            } else if (user.getGender().equalsIgnoreCase("female")) {
                rbtnMale.setChecked(false);
                rbtnFemale.setSelected(true);
                rbtnFemale.setChecked(true);
            }
            getScreen3DataForExistingUser();
            openRegistrationSection3();
        } else {
            // Started by neither login nor splash: a new sign-up that begins at section 1.
            llUserRegisterScreen1.setVisibility(View.VISIBLE);
        }

        spProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first call is the spinner's initial selection and is ignored. Position 0 is
                // the placeholder, so it is never stored as a profession, but the position is
                // still kept so that addProfessionList can reselect it.
                checkFlagProfession++;
                if (checkFlagProfession > 1) {
                    if (position != 0) {
                        user.setProfession(spProfession.getSelectedItem().toString());
                    }
                    selectedProfessionId = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View v, int position, long id) {
                spCountrySelected(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View v,
                                       int position, long id) {

                // After the first call, a real state pick resets the city to its placeholder
                // unless the state list was just rebuilt. It then looks up the state id at the
                // same position and fetches that state's cities with request type reg_part3.
                checkFlagState++;
                if (checkFlagState > 1) {
                    if (position != 0) {
                        selectedStatePosition = position;
                        if (!fromSelectState) {
                            selectedCityPosition = 0;
                            spCity.setSelection(selectedCityPosition);
                        }
                        user.setState(spState.getSelectedItem().toString());
                        selectedStateId = DataHolder.getInstance().getRegister().getStates().get(position).getId();
                        getCities("reg_part3", selectedStateId);

                    }
                }
                // Cleared on every call, so only the first selection after addStateList keeps the
                // stored city position.
                fromSelectState = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View v,
                                       int position, long id) {

                // There is no first-call skip here: every real city pick stores the city and its
                // id and refills the study-in spinner, which puts that spinner back on its
                // placeholder.
                checkFlagCity++;
                if (position != 0) {
                    selectedCityPosition = position;
                    // The id comes from DataHolder's city list at the same position, so that list
                    // must keep its placeholder at index 0 like the adapter.
                    selectedCityId = DataHolder.getInstance().getRegister().getCities().get(position).getId();
                    user.setCity(spCity.getSelectedItem().toString());
                    addInstitute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spStudyIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View v,
                                       int position, long id) {

                checkFlagStudyIn++;
                // Position 0 is the placeholder and is not stored.
                if (position != 0) {
                    user.setStudyIn(spStudyIn.getSelectedItem().toString());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                // The school name is stored before the checks, so the placeholder text or the
                // initial selection can also end up in the user. Only a later real pick fetches
                // classes with reg_part5.
                checkFlagSchool++;
                user.setSchool(spSchool.getSelectedItem().toString());
                if (checkFlagSchool > 1) {
                    if (position != 0) {
                        selectedInstituteId = DataHolder.getInstance().getRegister().getSchools().get(position).getId();
                        getClassName("reg_part5", selectedInstituteId);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                // Follows the school spinner's pattern: the text is stored on every call, and
                // sections are fetched with reg_part6 only for a real pick after the first call.
                checkFlagClass++;
                user.setClass_name(spClass.getSelectedItem().toString());
                if (checkFlagClass > 1) {
                    if (position != 0) {
                        selectedClassId = DataHolder.getInstance().getRegister().getClassNames().get(position).getId();
                        getSections("reg_part6", selectedClassId);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // spinnerClass and spinnerSection are filled from fixed resource arrays in setupViews and
        // send no server request.
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                if (position != 0) {
                    user.setClass_name(spinnerClass.getSelectedItem().toString());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                if (position != 0) {
                    user.setSection(spinnerSection.getSelectedItem().toString());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        spSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                checkFlagSection++;
                if (position != 0) {
                    user.setSection(spSection.getSelectedItem().toString());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        spNoOfUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {

                checkFlagNoOfUser++;
                // The items come from addNoOfUser as the strings 1 to 7, so parsing yields 1 to 7;
                // the count is also saved to preferences.
                user.setNoOfUser(Integer.parseInt(String.valueOf(spNoOfUser.getSelectedItem())));
                mySharedPreference.saveNoOfUser(user.getNoOfUser());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * The country listener and addCountryList both call this method and both count toward
     * checkFlagCountry, so the very first call of either kind does nothing. A real pick resets
     * state and city to their placeholders unless the list was just rebuilt, stores the country
     * name, looks up its id at the same position and fetches states with reg_part2.
     */
    private void spCountrySelected(int position) {
        checkFlagCountry++;
        if (checkFlagCountry > 1) {
            if (position != 0) {
                selectedCountryPosition = position;
                if (!fromAddCountry) {
                    selectedStatePosition = 0;
                    spState.setSelection(selectedStatePosition);
                    spCity.setSelection(selectedStatePosition);
                    selectedCityPosition = 0;
                }
                if (spCountry.getSelectedItem().toString() != null) {
                    user.setCountry(spCountry.getSelectedItem().toString());
                }
                selectedCountryId = DataHolder.getInstance().getRegister().getCountries().get(position).getId();
                getStates("reg_part2", selectedCountryId);
            }
        }
        // Cleared after every call, so only one selection after addCountryList keeps the stored
        // state and city positions.
        fromAddCountry = false;
    }

    /**
     * Computes the section padding, binds every view, hides all sections and wires the shared
     * click listener; onCreate then chooses which section becomes visible.
     */
    private void setupViews() {

        if (utils != null) {
            int deviceWidth = utils.getDeviceWidth(this);
            if (deviceWidth != 0) {
                // Integer division happens first: a 1080-pixel width gives 1080 / 100 = 10, times
                // 15 = 150 pixels per side. A width of 0 leaves both paddings at 0.
                paddingLeftRight = (deviceWidth / 100) * leftRightPaddingRatio;
                paddingTopBottom = (int) getResources().getDimension(R.dimen.login_screen_top_bottom_padding);
            }
        }

        imageWidth = (int) getResources().getDimension(R.dimen.user_selection_screen_profile_width);

        layoutParams = new FrameLayout.LayoutParams(imageWidth, imageWidth);
        layoutParams.setMargins(0, 16, 0, 0);

        clpProgress = findViewById(R.id.clpProgress);
        viewError = findViewById(R.id.error);
        viewError.setVisibility(View.INVISIBLE);

        btnFirst = findViewById(R.id.btnFirst);
        btnSecond = findViewById(R.id.btnSecond);
        btnLogout = findViewById(R.id.btn_logout);
        // Both logout controls set only the logout flag before opening the confirmation, so a Yes
        // reaches the logout branch of responseOnYesBtn.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogForLogoutConfirmation = true;
                isDialogForRegConfirmation = false;
                isDialogForExitConfirmation = false;
                alert.showDialogToConfirmLogoutBox(getResources().getString(R.string.logout_title),
                        getResources().getString(R.string.logout_msg));
            }
        });
        ll_new_logout = findViewById(R.id.ll_new_logout);
        // Hidden until section 3 or 4 opens.
        ll_new_logout.setVisibility(View.GONE);
        ll_new_logout.setClickable(true);
        ll_new_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDialogForLogoutConfirmation = true;
                isDialogForRegConfirmation = false;
                isDialogForExitConfirmation = false;
                alert.showDialogToConfirmLogoutBox(getResources().getString(R.string.logout_title),
                        getResources().getString(R.string.logout_msg));
            }
        });

        flUserRegister = findViewById(R.id.flUserRegister);
        llUserRegisterScreen1 = findViewById(R.id.llUserRegisterScreen1);
        llUserSelectionScreen2 = findViewById(R.id.llUserSelectionScreen2);
        llSectionScreenBottom = findViewById(R.id.llSectionScreenBottom);
        llUserRegistrationSection3 = findViewById(R.id.llUserRegistrationSection3);
        llUserRegistrationSection4 = findViewById(R.id.llUserRegistrationSection4);
        llUserRegistrationSection5 = findViewById(R.id.llUserRegistrationSection5);

        llUserRegisterScreen1.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        llUserRegistrationSection3.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        llUserRegistrationSection4.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        llUserRegistrationSection5.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

        llEmail = findViewById(R.id.llEmail);
        llSchool = findViewById(R.id.llSchool);
        etUserEmail = findViewById(R.id.etUserEmail);
        etUserPassword = findViewById(R.id.etUserPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        spNoOfUser = findViewById(R.id.spNoOfUser);
        llNoOfUser = findViewById(R.id.llNoOfUser);
        etName = findViewById(R.id.etName);
        etName.setText("");
        // Tapping the field clears a validation error left by validateRegisterScreen3.
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName.getText() != null || etName.getText().equals("")) {
                    etName.setError(null);
                }
            }
        });
        spProfession = findViewById(R.id.spProfession);
        etEnterSchool = findViewById(R.id.etEnterSchool);
        etEnterSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etEnterSchool.getText() != null || etEnterSchool.getText().equals("")) {
                    etEnterSchool.setError(null);
                }
            }
        });
        etEmail = findViewById(R.id.etEmail);
        etEmail.setText("");
        etPhone = findViewById(R.id.etPhone);
        etPhone.setText("");
        // Same for the phone field.
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPhone.getText() != null) {
                    etPhone.setError(null);
                }
            }
        });

        rgSexGroup = findViewById(R.id.rgSexGroup);
        rbtnMale = findViewById(R.id.rbtnMale);
        // Male starts selected, and the resume branches overwrite it from the saved gender.
        rbtnMale.setSelected(true);
        rbtnFemale = findViewById(R.id.rbtnFemale);

        ivDob = findViewById(R.id.ivDob);
        llDate = findViewById(R.id.llDate);
        // The birth-date text view shows the default prompt until a date is picked or restored.
        tvDateOfBirth = findViewById(R.id.tvMM);
        tvDateOfBirth.setText(getResources().getString(R.string.default_enter_dob));
        spCountry = findViewById(R.id.spCountry);
        spState = findViewById(R.id.spState);
        spCity = findViewById(R.id.spCity);
        etArea = findViewById(R.id.etArea);
        spinnerClass = findViewById(R.id.spinnerClass);
        spinnerSection = findViewById(R.id.spSectionNew);
        spStudyIn = findViewById(R.id.spStudyIn);
        tvSection5UserNo = findViewById(R.id.tvSection5UserNo);
        etOrganization = findViewById(R.id.etOrganization);
        // The free-text organisation, class and section fields are made invisible but keep their
        // space, while the matching spinners are used instead.
        etOrganization.setVisibility(View.INVISIBLE);
        spSchool = findViewById(R.id.spOrganization);
        spClass = findViewById(R.id.spClass);
        etClass = findViewById(R.id.etClass);
        etClass.setVisibility(View.INVISIBLE);
        spSection = findViewById(R.id.spSection);
        etSection = findViewById(R.id.etSection);
        etSection.setVisibility(View.INVISIBLE);

        btnSubmitScreen1 = findViewById(R.id.btnSubmitScreen1);
        btnNextScreen2 = findViewById(R.id.btnNextScreen2);
        btnNextScreen3 = findViewById(R.id.btnNextScreen3);
        btnNextScreen4 = findViewById(R.id.btnNextScreen4);
        btnNextScreen5 = findViewById(R.id.btnNextScreen5);
        btnSkipScreen1 = findViewById(R.id.btn_skip_screen_ono);
        tvSkipScreen2 = findViewById(R.id.tvSkipScreen2);
        btnSkipScreen3 = findViewById(R.id.btn_skip_screen_three);
        btnSkipScreen4 = findViewById(R.id.btn_skip_screen_four);
        tvSkipScreen5 = findViewById(R.id.tvSkipScreen5);

        llUserRegisterScreen1.setOnClickListener(onClickListener);
        llUserSelectionScreen2.setOnClickListener(onClickListener);
        llUserRegistrationSection3.setOnClickListener(onClickListener);
        llUserRegistrationSection4.setOnClickListener(onClickListener);
        llUserRegistrationSection5.setOnClickListener(onClickListener);

        // Every section starts hidden; onCreate, the open methods or the retry button reveal one.
        llUserRegisterScreen1.setVisibility(View.GONE);
        llUserSelectionScreen2.setVisibility(View.GONE);

        llUserRegistrationSection3.setVisibility(View.GONE);
        llUserRegistrationSection4.setVisibility(View.GONE);
        llUserRegistrationSection5.setVisibility(View.GONE);

        btnFirst.setOnClickListener(onClickListener);
        btnSecond.setOnClickListener(onClickListener);

        ivDob.setOnClickListener(onClickListener);
        llDate.setOnClickListener(onClickListener);

        btnSubmitScreen1.setOnClickListener(onClickListener);
        btnNextScreen2.setOnClickListener(onClickListener);
        btnNextScreen3.setOnClickListener(onClickListener);
        btnNextScreen4.setOnClickListener(onClickListener);
        btnNextScreen5.setOnClickListener(onClickListener);
        btnSkipScreen1.setOnClickListener(onClickListener);
        btnSkipScreen3.setOnClickListener(onClickListener);
        btnSkipScreen4.setOnClickListener(onClickListener);

        String[] array;

        // The choices for these two spinners come from resource arrays rather than from the
        // server.
        array = getResources().getStringArray(R.array.classes);
        ArrayAdapter<String> adapterClass = new ArrayAdapter<>(RegisterActivity.this, R.layout.register_spinner_items, array);
        adapterClass.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClass.setAdapter(adapterClass);

        array = getResources().getStringArray(R.array.sections);
        ArrayAdapter<String> adapterSection = new ArrayAdapter<>(RegisterActivity.this, R.layout.register_spinner_items, array);
        adapterSection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSection.setAdapter(adapterSection);
    }

    // called when back key is pressed
    @Override
    public void onBackPressed() {
        // Section 1 leaves the activity normally, section 3 asks for confirmation through the
        // shared alert, and section 4 steps back to section 3 instead of leaving.
        switch (lastActiveScreen) {
            case KEY_REGISTRATION_SCREEN1_id:
                super.onBackPressed();
                break;

            case KEY_REGISTRATION_SCREEN3_id:
                isDialogForExitConfirmation = true;
                isDialogForRegConfirmation = false;
                isDialogForLogoutConfirmation = false;
                alert.showDialogToConfirmExitBox(getResources().
                        getString(R.string.leave_reg_title), getResources().getString(R.string.leave_reg_msg));
                break;

            case KEY_REGISTRATION_SCREEN4_id:
                openRegistrationSection3();
                break;

            default:
                super.onBackPressed();
        }

    }

    /**
     * Each open method sets lastActiveScreen and makes only its own section visible; INVISIBLE
     * keeps the layout space and GONE removes it.
     */
    public void openRegistrationSection1() {
        lastActiveScreen = KEY_REGISTRATION_SCREEN1_id;
        llUserRegisterScreen1.setVisibility(View.VISIBLE);
        llUserSelectionScreen2.setVisibility(View.INVISIBLE);

        llUserRegistrationSection3.setVisibility(View.INVISIBLE);
        llUserRegistrationSection4.setVisibility(View.INVISIBLE);
        llUserRegistrationSection5.setVisibility(View.INVISIBLE);
        ll_new_logout.setVisibility(View.GONE);
    }

    /**
     * The contact email field is hidden because section 3 reuses the login email. The progress bar
     * is hidden because server callbacks call this method, and the logout controls appear.
     */
    public void openRegistrationSection3() {
        lastActiveScreen = KEY_REGISTRATION_SCREEN3_id;
        llUserRegisterScreen1.setVisibility(View.INVISIBLE);
        llUserSelectionScreen2.setVisibility(View.INVISIBLE);

        llUserRegistrationSection3.setVisibility(View.VISIBLE);
        llUserRegistrationSection4.setVisibility(View.INVISIBLE);
        llUserRegistrationSection5.setVisibility(View.INVISIBLE);
        etEmail.setVisibility(View.GONE);
        llEmail.setVisibility(View.GONE);

        clpProgress.hide();
        ll_new_logout.setVisibility(View.VISIBLE);
        btnLogout.setVisibility(View.VISIBLE);
    }

    public void openRegistrationSection4() {
        lastActiveScreen = KEY_REGISTRATION_SCREEN4_id;
        llUserRegisterScreen1.setVisibility(View.INVISIBLE);
        llUserSelectionScreen2.setVisibility(View.INVISIBLE);

        llUserRegistrationSection3.setVisibility(View.INVISIBLE);
        llUserRegistrationSection4.setVisibility(View.VISIBLE);
        llUserRegistrationSection5.setVisibility(View.INVISIBLE);

        btnLogout.setVisibility(View.VISIBLE);
        ll_new_logout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when there is no connection or a list request fails, with the error view shown in its
     * place; showAllRegisterScreen undoes it.
     */
    public void hideAllRegisterScreen() {
        flUserRegister.setVisibility(View.INVISIBLE);
        llUserRegisterScreen1.setVisibility(View.INVISIBLE);
        llUserRegistrationSection3.setVisibility(View.INVISIBLE);
        llUserRegistrationSection4.setVisibility(View.INVISIBLE);
    }

    /**
     * show the user registration form
     */
    public void showAllRegisterScreen() {
        flUserRegister.setVisibility(View.VISIBLE);
        // Reopens whichever section was last active, and section 4 first re-requests its lists
        // before it is shown.
        switch (lastActiveScreen) {
            case KEY_REGISTRATION_SCREEN1_id:
                openRegistrationSection1();
                break;

            case KEY_REGISTRATION_SCREEN3_id:
                openRegistrationSection3();
                break;

            case KEY_REGISTRATION_SCREEN4_id:
                getScreen4DataForExistingUser();
                openRegistrationSection4();
                break;
        }
    }

    /**
     * Copies the section-1 fields into the user, checks them in order and stops at the first
     * failure, putting an error and focus on that field. Only when all checks pass are the email
     * and password saved to preferences and the account created.
     */
    public void getAndSubmitParentUserSignUpData() {

        // The trimmed email is written back to the field, so the user sees exactly what is
        // validated and sent.
        etUserEmail.setText(etUserEmail.getText().toString().trim());
        user.setLoginEmail(etUserEmail.getText().toString());
        user.setPassword(etUserPassword.getText().toString());
        user.setConfirmPassword(etConfirmPassword.getText().toString());
        // Recorded as completed before validation; the value travels with the user to the server
        // and to the local database.
        user.setCompletedScreen_id(KEY_REGISTRATION_SCREEN1_id);

        if (user.getLoginEmail().equals("") || user == null || utils.isAllWhiteSpace(user.getLoginEmail())) {
            etUserEmail.setError("Email can't be blank");
            etUserEmail.requestFocus();
            return;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(user.getLoginEmail()).matches()) {
            etUserEmail.setError("Email not valid");
            etUserEmail.requestFocus();
            return;
        } else if (user.getPassword() == null || user.getPassword().equals("") || utils.isAllWhiteSpace(user.getPassword())) {
            etUserPassword.setError("Password can't be blank");
            etUserPassword.requestFocus();
            return;
        } else if (user.getConfirmPassword() == null || user.getConfirmPassword().equals("") || utils.isAllWhiteSpace(user.getPassword())) {
            etConfirmPassword.setError("Confirm Password can't be blank");
            etConfirmPassword.requestFocus();
            return;
        } else if (!user.getPassword().equals(user.getConfirmPassword())) {
            etConfirmPassword.setError("Password not matched");
            etConfirmPassword.requestFocus();
            return;
        } else if (mySharedPreference != null && user != null) {
            mySharedPreference.saveLoginEmail(user.getLoginEmail());
            mySharedPreference.saveLoginPassword(user.getPassword());

            createParentUser();
        }
    }

    /**
     * to get all the list of states
     *
     * @param countryId
     */
    public void getStates(String web_service_type, String countryId) {

        // The success callback ignores the response object, and addStateList reads the list from
        // the Register kept by DataHolder. On failure, the dialog shown depends on whether the
        // device still has a connection.
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, countryId, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                addStateList();
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();

                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().
                            getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else {
                    alert.showErrorAlertDialogBox(getResources().
                            getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });
    }

    /**
     * to get all the list of cities
     *
     * @param stateId
     */
    public void getCities(String web_service_type, String stateId) {

        // Same flow as getStates, with the state id as the lookup key and addCityList filling the
        // city spinner.
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, stateId, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                addCityList();
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().
                            getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else {
                    alert.showErrorAlertDialogBox(getResources().
                            getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });
    }

    /**
     * to get all the list of schools
     *
     * @param web_service_type
     * @param countryId
     */
    public void getSchools(String web_service_type, String countryId) {

        // Unlike the state and city requests, a failure here replaces the form with the error
        // view, whose retry button restores it. On success, the request type decides which spinner
        // gets filled.
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, countryId, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                setUpSpinnerList(web_service_type);
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {

                clpProgress.hide();

                hideAllRegisterScreen();
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * to get class List
     *
     * @param web_service_type
     * @param instituteId
     */
    public void getClassName(String web_service_type, String instituteId) {

        // Fetches the class list for the picked institute; request type reg_part5 makes
        // setUpSpinnerList fill spClass.
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, instituteId, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                setUpSpinnerList(web_service_type);
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                hideAllRegisterScreen();
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * to get section list
     *
     * @param web_service_type
     * @param classId
     */
    public void getSections(String web_service_type, String classId) {

        // Fetches the section list for the picked class; reg_part6 makes setUpSpinnerList fill
        // spSection.
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(RegisterActivity.this, web_service_type, classId, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                setUpSpinnerList(web_service_type);
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                hideAllRegisterScreen();
                viewError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * to add list in profession spinner
     */

    public void addProfessionList() {

        // A placeholder is inserted at index 0 of the register's own list, but only when the first
        // entry is not already the placeholder, so repeated calls never stack placeholders. For
        // example, a list of two professions becomes three entries with the placeholder first, and
        // a second call leaves it at three. With no professions, the spinner gets an empty
        // adapter.
        List<String> professionList = new ArrayList<>();

        if (register != null) {
            if (register.getProfessions() != null && register.getProfessions().size() != 0) {
                Profession profession = new Profession();
                profession.setProfession(getResources().getString(R.string.default_text_profession));
                if (!register.getProfessions().get(0).getProfession().
                        equals(getResources().getString(R.string.default_text_profession)))
                    register.getProfessions().add(0, profession);

                for (int counter = 0; counter < register.getProfessions().size(); counter++) {
                    professionList.add(register.getProfessions().get(counter).getProfession());
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, R
                    .layout.register_spinner_items, professionList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProfession.setAdapter(adapter);
            // Reselects the last picked position, which still points to the same entry because the
            // placeholder keeps the indices aligned.
            if (selectedProfessionId != 0) {
                spProfession.setSelection(selectedProfessionId);
            }

        }
    }

    /**
     * to add list in country spinner
     */
    public void addCountryList() {
        // Set before the adapter changes, so the selection that follows keeps the stored state and
        // city positions.
        fromAddCountry = true;
        List<String> countryList = new ArrayList<>();

        if (register != null) {
            if (register.getCountries() != null && register.getCountries().size() != 0) {
                Country country = new Country();
                country.setCountry(getResources().getString(R.string.default_text_Country));
                if (!register.getCountries().get(0).getCountry().equals(getResources().getString(R.string.default_text_Country)))
                    register.getCountries().add(0, country);
            }

            for (int counter = 0; counter < register.getCountries().size(); counter++) {
                countryList.add(register.getCountries().get(counter).getCountry());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, R
                    .layout.register_spinner_items, countryList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCountry.setAdapter(adapter);
            // Preselects position 101 and runs the selection logic directly rather than waiting
            // for the listener.
            spCountry.setSelection(101);
            spCountrySelected(101);
        }
    }

    /**
     * to add state list in spinner
     */
    public void addStateList() {
        // The Register is re-read from DataHolder, where the state request left it, and replaces
        // this activity's field. The placeholder rule is the same as in addProfessionList, and a
        // previous state position is reselected when it is nonzero.
        fromSelectState = true;
        List<String> stateList = new ArrayList<>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {
            if (register.getStates().size() != 0) {
                State state = new State();
                state.setState(getResources().getString(R.string.default_text_state));
                if (!register.getStates().get(0).getState().equals(getResources().getString(R.string.default_text_state)))
                    register.getStates().add(0, state);
            }

            for (int counter = 0; counter < register.getStates().size(); counter++) {
                stateList.add(register.getStates().get(counter).getState());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, R
                    .layout.register_spinner_items, stateList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spState.setAdapter(adapter);
            if (selectedStatePosition != 0) {
                spState.setSelection(selectedStatePosition);
            }
        }
    }

    /**
     * to add city list in spinner
     */
    public void addCityList() {

        // Same as addStateList for cities but without a flag, so the city listener acts on the
        // first selection after the rebuild.
        List<String> cityList = new ArrayList<>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {
            if (register.getCities().size() != 0) {
                City city = new City();
                city.setCity(getResources().getString(R.string.default_text_city));
                if (!register.getCities().get(0).getCity().equals(getResources().getString(R.string.default_text_city)))
                    register.getCities().add(0, city);
            }

            for (int counter = 0; counter < register.getCities().size(); counter++) {
                cityList.add(register.getCities().get(counter).getCity());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, R
                    .layout.register_spinner_items, cityList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCity.setAdapter(adapter);
            if (selectedCityPosition != 0) {
                spCity.setSelection(selectedCityPosition);
            }
        }
    }

    /**
     * to add list of spinner
     */
    public void setUpSpinnerList(String webServiceType) {

        // The request type picks the list and spinner, compared ignoring case: reg_part4 fills
        // schools, reg_part5 classes and reg_part6 sections, and any other type builds nothing.
        // Each list gets its placeholder at index 0 as in addProfessionList.
        List<String> spinnerList = new ArrayList<>();
        register = DataHolder.getInstance().getRegister();
        if (register != null) {
            // the below code will be executed when the webservice type is of school
            if (webServiceType.equalsIgnoreCase("reg_part4")) {

                // The school placeholder is inserted only when the first entry is not already it,
                // so the position lookup in the school listener stays aligned.
                if (register.getSchools().size() != 0) {
                    School school = new School();
                    school.setSchoolName(getResources().getString(R.string.select_school));
                    if (!register.getSchools().get(0).getSchoolName().equals(getResources().getString(R.string.select_school)))
                        register.getSchools().add(0, school);
                }

                for (int counter = 0; counter < register.getSchools().size(); counter++) {
                    spinnerList.add(register.getSchools().get(counter).getSchoolName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R
                        .layout.simple_spinner_item, spinnerList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSchool.setAdapter(adapter);
            }
            // the below code will be executed when the webservice type is of class
            else if (webServiceType.equalsIgnoreCase("reg_part5")) {
                if (register.getClassNames().size() != 0) {
                    ClassName className = new ClassName();
                    className.setClassName(getResources().getString(R.string.select_class));
                    if (!register.getClassNames().get(0).getClassName().equals(getResources().getString(R.string.select_class)))
                        register.getClassNames().add(0, className);
                }

                for (int counter = 0; counter < register.getClassNames().size(); counter++) {
                    spinnerList.add(register.getClassNames().get(counter).getClassName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R
                        .layout.simple_spinner_item, spinnerList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spClass.setAdapter(adapter);
            }
            // the below code will be executed when the webservice type is of section
            else if (webServiceType.equalsIgnoreCase("reg_part6")) {

                if (register.getSections().size() != 0) {
                    Section section = new Section();
                    section.setSectionName(getResources().getString(R.string.select_section));
                    if (!register.getSections().get(0).getSectionName().equals(getResources().getString(R.string.select_section)))
                        register.getSections().add(0, section);
                }

                for (int counter = 0; counter < register.getSections().size(); counter++) {
                    spinnerList.add(register.getSections().get(counter).getSectionName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R
                        .layout.simple_spinner_item, spinnerList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSection.setAdapter(adapter);
            }
        }
    }

    /**
     * to add list in no of user spinner
     */
    public void addNoOfUser() {

        // Fixed choices 1 to 7 as strings, which the spNoOfUser listener parses back to int.
        List<String> noOfUser = new ArrayList<>();

        noOfUser.add("1");
        noOfUser.add("2");
        noOfUser.add("3");
        noOfUser.add("4");
        noOfUser.add("5");
        noOfUser.add("6");
        noOfUser.add("7");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R
                .layout.simple_spinner_item, noOfUser);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spNoOfUser.setAdapter(adapter);

    }

    /**
     * Fixed study-in choices, a placeholder followed by two institution kinds; the list is rebuilt
     * on every city pick.
     */
    public void addInstitute() {

        List<String> instituteList = new ArrayList<>();

        instituteList.add(getResources().getString(R.string.select_organization));
        instituteList.add("School");
        instituteList.add("College");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(RegisterActivity.this, android.R
                .layout.simple_spinner_item, instituteList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStudyIn.setAdapter(adapter);
    }

    /**
     * to get the male/female value selected in radio button
     *
     * @return
     */
    public String getUserSexGroup() {
        // Reads the label of the checked radio button, so the stored gender is whatever text the
        // layout shows; the resume code compares it ignoring case.
        radioSexButton = findViewById(rgSexGroup.getCheckedRadioButtonId());
        if (radioSexButton.getText().toString() != "") {
            return radioSexButton.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * to open the date picker dialog
     *
     * @param v
     */

    public void showDatePicker(View v) {
        // Managed dialogs are created through onCreateDialog only the first time an id is shown
        // and are reused afterwards, so 999 here must match the id checked there.
        showDialog(999);
    }

    /**
     * Reformats a year-month-day string as day-month-year. Any parse failure is swallowed and the
     * input comes back unchanged, and a null input returns null.
     */
    String convertToDate(String date) {
        String formattedDate = date;
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date convertedDate = originalFormat.parse(date);
            SimpleDateFormat reqFormat = new SimpleDateFormat("dd-MM-yyyy");

            formattedDate = reqFormat.format(convertedDate);
        } catch (Exception e) {
        }
        return formattedDate;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        if (id == 999) {

            // The picker opens on today's date and cannot go past the current time, so a future
            // birth date cannot be chosen.
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            DatePickerDialog datePicker = new DatePickerDialog(this,
                    myDateListener, year, month, day);
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePicker;
        }
        return null;
    }

    /**
     * The label puts '|' between day, month and year, while the stored value is year-month-day
     * with hyphens. Neither pads single digits, so month 3 and day 9 appear as 3 and 9, not 03 and
     * 09.
     */
    private void setDate(int year, int month, int day) {
        tvDateOfBirth.setText(day + "" + '|' + "" + month + "" + '|' + "" + year);
        tvDateOfBirth.setError(null);
        user.setDateOfBirth(year + "" + '-' + "" + month + "" + '-' + "" + day);
    }

    /**
     * labelRes is 0 when the label was set as a literal string, and nonLocalizedLabel then holds
     * it; otherwise the label resource is resolved in the current locale.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Sends the user to create the parent account, with the flag true where the resume lookups
     * pass false, and reacts only to a Register response. Status "1" means the email is taken and
     * only an error is shown; any other status counts as success.
     */
    public void createParentUser() {
        clpProgress.show();
        viewError.setVisibility(View.INVISIBLE);
        dataSource.createParentUser(RegisterActivity.this, app_name, user, true, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {

                if (object instanceof Register) {
                    register = (Register) object;

                    if (user != null && register != null) {
                        if (!register.getEmailAlreadyExistStatus().equals("1")) {
                            // On success it copies the login email into DataHolder's user, fills
                            // the user-count spinner, saves the register's login key to
                            // preferences, attaches this user as the register's only user and
                            // passes the register to DBService.actionInitializeUser before showing
                            // the success alert.
                            DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());
                            addNoOfUser();
                            mySharedPreference.saveLoginIdForLeaderBoard((register.getLoinKey()));
                            ArrayList<User> userArrayList = new ArrayList<>();
                            userArrayList.add(user);
                            register.setUsers(userArrayList);
                            DBService.actionInitializeUser(RegisterActivity.this, register);
                            alert.showDialogOnSuccessBox(null, getResources().getString(R.string.reg_success_msg));
                            // The flags are set after the alert is shown, which is enough because
                            // responseOnOkBtn runs only when the user taps OK.
                            isDialogForRegConfirmation = true;
                            isDialogForExitConfirmation = false;
                            isDialogForLogoutConfirmation = false;
                        } else {
                            alert.showErrorAlertDialogBox(getResources().
                                            getString(R.string.dialog_error_title),
                                    getResources().getString(R.string.alert_email_exist));
                        }
                    }
                    clpProgress.hide();
                }
                // Progress is hidden for any response, including one that is not a Register.
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().
                            getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else {
                    alert.showErrorAlertDialogBox(getResources().
                            getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }

            }
        });

    }

    /**
     * Makes the same server call as createParentUser, but with the flag false and the status read
     * the other way: "1" confirms the account exists and opens section 3. The section-1 fields are
     * refilled from the saved user first.
     */
    public void getScreen3DataForExistingUser() {

        clpProgress.show();
        viewError.setVisibility(View.INVISIBLE);

        etUserEmail.setText(user.getLoginEmail());
        etUserPassword.setText(user.getPassword());
        etConfirmPassword.setText(user.getConfirmPassword());
        dataSource.createParentUser(RegisterActivity.this, app_name, user, false, new DataSource.MyApiCallback() {


            @Override
            public void onSuccess(Object object) {
                if (object instanceof Register) {
                    register = (Register) object;
                    if (user != null && register != null) {
                        if (register.getEmailAlreadyExistStatus().equals("1")) {
                            DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());
                            addNoOfUser();
                            ArrayList<User> userArrayList = new ArrayList<>();
                            userArrayList.add(user);
                            register.setUsers(userArrayList);
                            openRegistrationSection3();
                        }
                    }
                    clpProgress.hide();
                }
                clpProgress.hide();
            }

            @Override
            public void onFailure(Throwable t) {

            }

        });
    }

    /**
     * Works like getScreen3DataForExistingUser, and also restores the gender and fills the
     * profession and country lists; the confirm-password field is filled from the password.
     */
    public void getScreen4DataForExistingUser() {

        etUserEmail.setText(user.getLoginEmail());
        etUserPassword.setText(user.getPassword());
        etConfirmPassword.setText(user.getPassword());
        dataSource.createParentUser(RegisterActivity.this, app_name, user, false, new DataSource.MyApiCallback() {

            @Override
            public void onSuccess(Object object) {
                if (object instanceof Register) {
                    register = (Register) object;

                    if (user != null && register != null) {
                        if (register.getEmailAlreadyExistStatus().equals("1")) {
                            DataHolder.getInstance().getRegister().getUser().setLoginEmail(user.getLoginEmail());
                            addNoOfUser();
                            ArrayList<User> userArrayList = new ArrayList<>();
                            userArrayList.add(user);
                            register.setUsers(userArrayList);
                            openRegistrationSection3();

                            // to set default gender value
                            if (user.getGender().equalsIgnoreCase("male")) {
                                rbtnMale.setSelected(true);
                            } else if (user.getGender().equalsIgnoreCase("female")) {
                                rbtnFemale.setSelected(true);
                                rbtnFemale.setChecked(true);
                            }
                            // The lists are built after section 3 opens, and addCountryList's
                            // direct selection then starts the state request.
                            addProfessionList();
                            addCountryList();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().
                            getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else {
                    alert.showErrorAlertDialogBox(getResources().
                            getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });


    }

    //validations for Section 3 of Registration form
    public void validateRegisterScreen3(User user) {
        // count collects the checks that pass. Both checks run, so errors on name and phone can
        // show at once, and focus ends on the phone field when it fails.
        int count = 0;

        if (user.getName() == null || user.getName().equals("") || utils.isAllWhiteSpace(user.getName())) {
            etName.setError("Name can't be blank");
            etName.requestFocus();
        } else {
            etName.setError(null);
            ++count;
        }

        if (user.getPhone().equals("")) {
            etPhone.setError("Please enter your phone number");
            etPhone.requestFocus();
        } else if (!utils.isMobileNumberValid(String.valueOf(user.getPhone()))) {
            etPhone.setError("Please enter valid phone number");
            etPhone.requestFocus();

        } else {
            ++count;
        }

        getUserSexGroup();

        // count == 2 when both the name and the phone checks passed
        if (count == 2) {

            // Looks up the local parent row for this user; 0 means none, and the user's own id is
            // kept.
            currentUserId = DBSource.getParentUserId(this, user);
            user.setCompletedScreen_id(KEY_REGISTRATION_SCREEN3_id);
            if (currentUserId != 0) {
                user.setId(currentUserId);
            }
            // The local row is updated before the JSON is built and sent, and section 4 opens only
            // when the server accepts it.
            DBService.actionUpdateUser(this, user);

            form1Json = User.pojoToJson(user);
            sendForm1DetailsToServer(form1Json);
        }
    }

    /**
     * JSON of the user as sent after section 3; onDestroy clears it.
     */
    public String form1Json = "";

    public void validateRegisterScreen4(User user) {


        // Set first, so that after a failed send the retry button resends finalJson rather than
        // showing the form again. No section-4 field is checked before sending.
        KEY_GO_TO_MAINACTIVITY = true;
        user.setCompletedScreen_id(KEY_LAST_REGISTRATION_SCREEN);
        // Completed-screen id 2 and local status 1 are saved to the database before the send,
        // whatever its outcome.
        user.setRegisteredInLocalStatus(PREF_KEY_USER_SAVE_IN_LOCAL);
        DBService.actionUpdateUser(this, user);
        finalJson = User.pojoToJson(user);
        sendFullSignUpDetailsToServer(finalJson);
    }

    /**
     * Final hand-off: the user is logged in, the login activity is marked for finishing and
     * sign-up is no longer in progress. Unlike the skip methods, the intent carries no task flags.
     */
    public void goToMainActivity() {

        mySharedPreference.saveLoginStatus(true);
        DataHolder.getInstance().setFinishLoginActivity(true);
        mySharedPreference.setRegistrationProgressStatus(false);
        Intent main_activity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(main_activity);
        finish();
    }

    /**
     * Puts the error on the spinner's current item view; a null spinner, an empty message or no
     * selected view leaves everything unchanged.
     */
    public void validateSpinnerItem(Spinner spinner, String errorMessage) {

        if (spinner != null) {
            if (!errorMessage.equals("")) {
                spinnerErrorText = (TextView) spinner.getSelectedView();
                if (spinnerErrorText != null) {
                    spinnerErrorText.setError(errorMessage);
                }
            }
        }
    }

    // calling this method, gallery opens on the device

    public void loadImageFromGallery(View view) {
        // Opens the picker on shared images, and the answer arrives in onActivityResult under
        // RESULT_LOAD_IMG.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Resolves the picked image's content URI to a file path through the DATA column. An
            // upload_image_type of "profile" routes the path to the profile image, and any other
            // value to the ID card. Any exception, such as a null cursor, is swallowed and leaves
            // both paths unchanged.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK) {

                if (data != null) {
                    // Get the image uri from data
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();

                    if (upload_image_type.equals("profile")) {
                        profileImgPath = imgDecodableString;
                        user.setProfileImagePath(profileImgPath);


                    } else {
                        idCardImgPath = imgDecodableString;
                        user.setIdCardImagePath(idCardImgPath);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the user from stored preferences and repeats the account call. The last line sets
     * lastActiveScreen to section 1 after openRegistrationSection3 set it to section 3, so a back
     * press then leaves the activity without the confirmation.
     */
    public void resetScreen() {

        if (user != null) {
            currentUserNo = DataHolder.getInstance().getRegister().getUser().getUserNo();

            user.setNoOfUser(mySharedPreference.getNoOfUser());
            if (currentUserId != 0) {
                user.setId(currentUserId);
            }
            user.setLoginEmail(mySharedPreference.getLoginEmail());
            openRegistrationSection3();
            createParentUser();
            lastActiveScreen = KEY_REGISTRATION_SCREEN1_id;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        intent.getExtras();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Shows progress and queries the user table for the row whose id equals this user's id,
        // returning all columns.
        clpProgress.show();
        String[] selectionArgs = new String[]{user.getId() + ""};

        return new CursorLoader(this,
                MyContract.User.CONTENT_URI,
                // Content provider
                MyContract.User.PROJECTION_ALL, // Columns to return
                "id=?", // Selection clause
                selectionArgs, // Selection args
                null); // sorting
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Each row replaces the user, so with several rows the last one wins; with no rows the
        // current user is kept and shown.
        if (data != null) {
            if (data.moveToFirst() && user != null && utils != null) {
                while (!data.isAfterLast()) {
                    user = utils.getUserFromCursor(data);
                    data.moveToNext();
                }
            }
        }

        if (user != null) {
            addUserDetail(user);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Copies the user's name, email, phone, gender and reformatted birth date into the section-3
     * views; a gender other than male or female leaves the radio buttons as they are.
     */
    public void addUserDetail(User user) {
        user.getProfileImagePath().equals("");

        etName.setText(user.getName());
        etEmail.setText(user.getEmail());
        etPhone.setText(user.getPhone());
        if (user.getGender().equalsIgnoreCase("male")) {
            rbtnMale.setChecked(true);
        } else if (user.getGender().equalsIgnoreCase("female")) {
            rbtnFemale.setChecked(true);
        }
        tvDateOfBirth.setText(convertToDate(user.getDateOfBirth()));
    }

    /**
     * Final submission: on success the login status is saved and MainActivity opens. On failure
     * the dialog depends on connectivity, and KEY_GO_TO_MAINACTIVITY lets the retry button send
     * the same JSON again.
     */
    public void sendFullSignUpDetailsToServer(String jsonString) {
        dataSource.sendRegistrationDataToServer(RegisterActivity.this, jsonString, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (mySharedPreference != null) {
                    mySharedPreference.saveLoginStatus(true);
                }
                goToMainActivity();
            }

            @Override
            public void onFailure(Throwable t) {
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().
                            getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else {
                    alert.showErrorAlertDialogBox(getResources().
                            getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });
    }

    /**
     * Section-3 submission: on success it fills the profession and country lists and opens section
     * 4. Failure dialogs are skipped while another alert is already showing.
     */
    public void sendForm1DetailsToServer(String jsonString) {
        dataSource.sendRegistrationDataToServer(RegisterActivity.this, jsonString, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                addProfessionList();
                addCountryList();
                openRegistrationSection4();
            }

            @Override
            public void onFailure(Throwable t) {
                if (!AndroidUtilities.isConnectionAvailable(RegisterActivity.this) && !alert.myCustomAlertDialogShowing()) {
                    alert.showDialogNoNetworkBox(getResources().
                            getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else if (!alert.myCustomAlertDialogShowing()) {
                    alert.showErrorAlertDialogBox(getResources().
                            getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KEY_GO_TO_MAINACTIVITY = false;
        form1Json = "";
        finalJson = "";
    }

    @Override
    public void responseOnSettingBtn() {
        MyUtils.goToWifiSetting(RegisterActivity.this);

    }

    /**
     * After an exit confirmation, sign-up stops, the user counts as logged in and the activity
     * closes. After a logout confirmation, sign-up stops, the login status is cleared and the
     * login screen opens. With neither flag set, Yes does nothing.
     */
    @Override
    public void responseOnYesBtn() {
        if (isDialogForExitConfirmation) {
            alert.myCustomAlertDialogDismiss();
            DataHolder.getInstance().setFinishLoginActivity(true);
            mySharedPreference.setRegistrationProgressStatus(false);
            mySharedPreference.saveLoginStatus(true);
            finish();

        } else if (isDialogForLogoutConfirmation) {
            alert.myCustomAlertDialogDismiss();

            mySharedPreference.setRegistrationProgressStatus(false);

            mySharedPreference.saveLoginStatus(false);
            finish();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    @Override
    public void responseOnOkBtn() {
        // OK dismisses the alert and opens section 3 whichever alert it came from; only after the
        // registration-success alert is sign-up also marked as in progress.
        alert.myCustomAlertDialogDismiss();
        if (isDialogForRegConfirmation) {
            mySharedPreference.setRegistrationProgressStatus(true);

        }

        openRegistrationSection3();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is saved until a Register exists. After that, the visible section-3 fields are
        // copied into the user, and the register is saved to preferences when an email or login
        // email is present and a password is set.
        if (register != null) {
            user.setName(etName.getText().toString());
            user.setGender(getUserSexGroup());
            user.setPhone(etPhone.getText().toString());
            user.setSchool(etEnterSchool.getText().toString());
            register.setUser(user);
            if (register != null && (!register.getUser().getEmail().equals("")
                    || !register.getUser().getLoginEmail().equals("")) && register.getUser().getPassword() != null) {
                mySharedPreference.saveRegistrationProgressDetails(register);
            }
        }
    }

    /**
     * A null view or a user number of 0 leaves the label unchanged.
     */
    public void setUserNo(TextView view, int userNo) {

        if (view != null && userNo != 0) {
            view.setText("User No : " + (userNo));
        }
    }

    /**
     * A title-less dialog with a transparent window and its own three-button layout. No dismisses
     * it, Yes finishes the enclosing activity, and the neutral button opens a store details page
     * through a market URI, with a toast when no app can handle it.
     */
    public class MyBasicDialog extends Dialog {
        Context context;
        private Button btnYes, btnNo, btnNeutral;

        public MyBasicDialog(@NonNull Context context, String title, String message) {
            super(context);
            this.context = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
            setContentView(R.layout.main_activity_dialog);

            // The title appears only when one is given, and the message view keeps its layout text
            // when the message is null.
            if (title != null) {
                TextView tvMyTitle = findViewById(R.id.tv_my_title);
                tvMyTitle.setText(title);
                tvMyTitle.setVisibility(View.VISIBLE);
            }

            TextView tvMyMessage = findViewById(R.id.tv_my_message);
            if (message != null) {
                tvMyMessage.setText(message);
            }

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
                    finish();
                }
            });

            btnNeutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.garriza.vs_publishers"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app available to open the store", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
