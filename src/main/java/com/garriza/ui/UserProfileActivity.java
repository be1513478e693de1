/*
 * Lets the signed-in user view and edit a stored profile, then saves it both to the local database
 * and to the server. onCreate loads the user as JSON from the local database, fills the plain
 * fields with bindUserData, and fills the fixed class and section spinners from resources.
 * getDataFromServer then fills the profession and country spinners. A country selection loads its
 * states, and a state selection loads its cities, each through the shared DataHolder Register.
 * Spinner callbacks and the two static flags decide whether the dependent selections are reset or
 * kept. The save button validates the name and phone, copies every field into updatedUserData,
 * updates the local database, posts the JSON and closes the screen on success.
 */
package com.garriza.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.example.commonResources.MyCustomAlertDialog;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.loginmodule.City;
import com.garriza.model.loginmodule.Country;
import com.garriza.model.loginmodule.Profession;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.State;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.util.MyUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles its own button clicks through onClick. Spinner positions line up with the Register lists
 * because each list gets a placeholder entry at index 0 before its adapter is built.
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton ibBack;
    private CircleImageView imvUserProfile;
    private TextInputEditText tieUserName;
    private EditText etDOB;
    private EditText etPhoneNo;
    private EditText etEmailAddress;
    private RadioGroup rgGender;
    private Spinner spProfession;
    private EditText etSchool;
    private Spinner spClass;
    private Spinner spSection;
    private Spinner spCountry;
    private Spinner spState;
    private Spinner spCity;
    private EditText etArea;
    private Button btnSave;
    /**
     * Filled in onCreate from the application label and passed to createParentUser in
     * getDataFromServer.
     */
    String app_name = "";
    private TextView tvEmailAddressValue;
    /**
     * These request codes tell onActivityResult and onRequestPermissionsResult which flow
     * returned: camera, gallery, avatar picker or camera permission.
     */
    private static final int GALLARY_REQUEST = 1;
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private ImageButton ibEditAvtar;
    private ImageView imvBack;
    private static final int AVTAR_IMAGE_REQUEST_CODE = 200;
    /**
     * Keys shared with AvtarGallaryActivity: the gender goes out with the request, and the chosen
     * drawable name comes back in the result.
     */
    public static final String EXTRA_AVTAR_GENDER = "avtar_gender";
    public static final String EXTRA_AVTAR_IMAGE_NAME = "avtar_image_name";
    /**
     * The profession, country, state and city counters are incremented by their spinner callbacks.
     * Only the profession counter is used to skip a callback, namely the first one after its
     * adapter is set.
     */
    int checkFlagProfession = 0;
    int checkFlagCountry = 0;
    int checkFlagState = 0;
    int checkFlagCity = 0;
    int checkFlagStudyIn = 0;
    int checkFlagSchool = 0;
    int checkFlagClass = 0;
    int checkFlagSection = 0;
    int checkFlagNoOfUser = 0;
    int currentUserNo = 1;
    int currentUserId = 0;
    int fromUserScreen = 0;
    int fromUserInfoScreen = 0;
    private ArrayAdapter<String> stringArrayAdapterProfession;
    private ArrayAdapter<String> stringArrayAdapterCountry;
    private ArrayAdapter<String> stringArrayAdapterState;
    private ArrayAdapter<String> stringArrayAdapterCity;
    /**
     * Holds the Register last read from DataHolder or returned by createParentUser. The add*List
     * methods insert placeholders into its country, state and city lists in place.
     */
    private Register register;
    /**
     * user is the profile loaded from the local database and is only read. updatedUserData
     * collects the edited values and is what gets saved and sent.
     */
    User updatedUserData, user;
    /**
     * Drawable name returned by the avatar picker; it stays empty unless an avatar was chosen on
     * this screen, and then it replaces the stored image path on save.
     */
    String selectedAvtarImage = "";
    MyCustomAlertDialog alert;
    /**
     * Positions match indexes in the Register lists, with 0 being the placeholder. The ids are
     * read from the list entry at the same position.
     */
    private int selectedProfessionId, selectedCountryPosition, selectedStatePosition, selectedCityPosition;
    private String selectedClassId, selectedSectionId, selectedInstituteId, selectedCountryId, selectedStateId,
            selectedCityId;
    private DataSource dataSource;
    private ContentLoadingProgressBar clpProgress;
    MySharedPreference mySharedPreference;
    /**
     * Static, so they outlive this instance. Each suppresses the reset of dependent spinners for
     * exactly one selection callback and is cleared at the end of that callback.
     */
    public static boolean fromAddCountry = false, fromSelectState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        ibBack = (ImageButton) findViewById(R.id.ib_Back);
        imvUserProfile = (CircleImageView) findViewById(R.id.imv_User_Profile);
        tieUserName = (TextInputEditText) findViewById(R.id.tie_User_Name);
        etDOB = (EditText) findViewById(R.id.et_DOB);
        etPhoneNo = (EditText) findViewById(R.id.et_Phone_No);
        etEmailAddress = (EditText) findViewById(R.id.et_Email_Address);
        rgGender = (RadioGroup) findViewById(R.id.rg_Gender);
        spProfession = (Spinner) findViewById(R.id.sp_Profession);
        etSchool = (EditText) findViewById(R.id.et_School);
        spClass = (Spinner) findViewById(R.id.sp_Class);
        spSection = (Spinner) findViewById(R.id.sp_Section);
        spCountry = (Spinner) findViewById(R.id.sp_Country);
        spState = (Spinner) findViewById(R.id.sp_State);
        spCity = (Spinner) findViewById(R.id.sp_City);
        etArea = (EditText) findViewById(R.id.et_Area);
        btnSave = (Button) findViewById(R.id.btn_Save);
        clpProgress = (ContentLoadingProgressBar) findViewById(R.id.clpProgress);
        ibEditAvtar = (ImageButton) findViewById(R.id.ib_Edit_Avtar);
        imvBack = (ImageView) findViewById(R.id.imv_Back);
        imvBack.setImageResource(R.drawable.ic_arrow_user_profile);

        ibBack.setOnClickListener(this);
        etDOB.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imvUserProfile.setOnClickListener(this);
        ibEditAvtar.setOnClickListener(this);
        app_name = getApplicationName(this);

        dataSource = new DataSource(this);
        mySharedPreference = new MySharedPreference(this);
        alert = new MyCustomAlertDialog(this);
        updatedUserData = new User();
        // The stored user is looked up by the login email saved in preferences. It must be parsed
        // before bindUserData and the class and section restores below, because all of them read
        // from user.
        String jsonData = DBSource.getUserDetails(this, mySharedPreference.getLoginEmail());
        Gson gson = new Gson();
        user = gson.fromJson(jsonData, User.class);
        bindUserData(user);

        String[] classArrayStrings = getResources().getStringArray(R.array.user_profile_classes);
        ArrayAdapter<String> classArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.layout_user_profile_spinner_item, classArrayStrings);
        classArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(classArrayAdapter);
        // Restores the saved class by matching its text against the resource array entries; the
        // section below works the same way.
        if (!user.getClass_name().equals("")) {
            int pos = classArrayAdapter.getPosition(user.getClass_name());
            spClass.setSelection(pos);
        }

        String[] sectionArrayStrings = getResources().getStringArray(R.array.user_profile_sections);
        ArrayAdapter<String> sectionArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.layout_user_profile_spinner_item, sectionArrayStrings);
        sectionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSection.setAdapter(sectionArrayAdapter);
        if (!user.getSection().equals("")) {
            int pos = sectionArrayAdapter.getPosition(user.getSection());
            spSection.setSelection(pos);
        }

        // Starts the server chain that fills the profession and country spinners, and through them
        // the states and cities.
        getDataFromServer();
        spProfession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first callback, which Spinner fires for the initial selection, only bumps
                // the counter. From the second onward, a non-placeholder choice is copied to
                // updatedUserData and the position is recorded.
                checkFlagProfession++;
                if (checkFlagProfession > 1) {
                    if (i != 0) {
                        updatedUserData.setProfession(spProfession.getSelectedItem().toString());
                    }
                    selectedProfessionId = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagCountry++;
                // The counter is already at least 1 here, so this branch runs for every
                // non-placeholder country position.
                if (checkFlagCountry > 0) {
                    if (i != 0) {
                        selectedCountryPosition = i;
                        // A user-picked country clears the state and city. The reset is skipped
                        // when fromAddCountry is set, so a restored country keeps the saved state
                        // and city.
                        if (!fromAddCountry) {
                            selectedStatePosition = 0;
                            spState.setSelection(0);
                            spCity.setSelection(0);
                            selectedCityPosition = 0;
                        }
                        if (spCountry.getSelectedItem().toString() != null) {
                            updatedUserData.setCountry(spCountry.getSelectedItem().toString());
                        }
                        // Works only because addCountryList put the placeholder at index 0 of the
                        // same list, so spinner position i and list index i refer to the same
                        // country.
                        selectedCountryId = DataHolder.getInstance().getRegister().getCountries().get(i).getId();
                        // The stage name tells the server which level of the location hierarchy to
                        // return. Cities are loaded the same way from the state callback with
                        // "reg_part3".
                        getStates("reg_part2", selectedCountryId);
                    }
                }
                fromAddCountry = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                checkFlagState++;
                if (checkFlagState > 0) {
                    if (i != 0) {
                        selectedStatePosition = i;
                        // addStateList sets fromSelectState to true before it sets the state
                        // adapter and restores the saved state. That selection then keeps the city
                        // instead of resetting it, and the end of this callback clears the flag
                        // again.
                        if (!fromSelectState) {
                            selectedCityPosition = 0;
                            spCity.setSelection(0);
                        }
                        // The state text and id are taken at position i of the state list that
                        // addStateList padded with its placeholder. getCities then refills the
                        // city spinner for this state.
                        updatedUserData.setState(spState.getSelectedItem().toString());
                        selectedStateId = DataHolder.getInstance().getRegister().getStates().get(i).getId();
                        getCities("reg_part3", selectedStateId);
                    }
                }
                fromSelectState = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike profession, no callback is skipped here. The placeholder position 0
                // leaves the previous city values untouched.
                checkFlagCity++;
                if (i != 0) {
                    selectedCityPosition = i;
                    selectedCityId = DataHolder.getInstance().getRegister().getCities().get(i).getId();
                    updatedUserData.setCity(spCity.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        etPhoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the "+91 " prefix in place. If an edit removes or changes it, the field is
                // reset to just the prefix and the cursor moves to the end, so any typed digits
                // are lost too.
                if (!editable.toString().startsWith("+91 ")) {
                    etPhoneNo.setText("+91 ");
                    Selection.setSelection(etPhoneNo.getText(), etPhoneNo.getText().length());
                }
            }
        });
    }

    public void getDataFromServer() {
        // Shown here and hidden in both callbacks, so it covers the whole request.
        clpProgress.show();
        dataSource.createParentUser(this, app_name, user, false,
                new DataSource.MyApiCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // register first takes whatever DataHolder holds, then is replaced by the
                        // callback object when that is a Register. The spinners are filled only in
                        // that case.
                        register = DataHolder.getInstance().getRegister();
                        if (obj instanceof Register) {
                            register = (Register) obj;
                            User signUpUser = new User();
                            if (register != null) {
                                addProfessionList();
                                addCountryList();
                            }
                        }
                        clpProgress.hide();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }

                    }
                });
    }

    public void addProfessionList() {

        // Reads from DataHolder rather than the register field, so it relies on DataHolder holding
        // the same profession list.
        List<Profession> professionList = DataHolder.getInstance().getRegister().getProfessions();
        List<String> professionStringList = new ArrayList<>();

        if (professionList != null) {
            if (professionList != null && professionList.size() != 0) {
                Profession professionModel = new Profession();
                professionModel.setProfession(getResources().getString(R.string.txt_user_profile_option_selection));
                // The placeholder is inserted only when the first entry is not already the
                // placeholder text. This keeps repeated loads of the same list from stacking
                // placeholders and shifting every index.
                if (!professionList.get(0).getProfession().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    professionList.add(0, professionModel);
                }
                for (int i = 0; i < professionList.size(); i++) {
                    professionStringList.add(professionList.get(i).getProfession());
                }
            }
            stringArrayAdapterProfession = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.layout_user_profile_spinner_item, professionStringList);
            stringArrayAdapterProfession.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProfession.setAdapter(stringArrayAdapterProfession);
            // Restores the saved profession by its text and copies it into updatedUserData
            // straight away, so an unchanged profession is still sent.
            if (!user.getProfession().equals("")) {
                spProfession.setSelection(stringArrayAdapterProfession.getPosition(user.getProfession()));
                updatedUserData.setProfession(spProfession.getSelectedItem().toString());
            }
        }
    }

    public void addCountryList() {
        List<String> countryStringList = new ArrayList<>();

        // Same placeholder and restore steps as addProfessionList. Setting the selection here
        // fires the country callback, which then loads the states.
        if (register != null) {
            if (register.getCountries() != null && register.getCountries().size() != 0) {
                Country countryModel = new Country();
                countryModel.setCountry(getResources().getString(R.string.txt_user_profile_option_selection));
                if (!register.getCountries().get(0).getCountry().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getCountries().add(0, countryModel);
                }
            }
            for (int i = 0; i < register.getCountries().size(); i++) {
                countryStringList.add(register.getCountries().get(i).getCountry());
            }
            stringArrayAdapterCountry = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.layout_user_profile_spinner_item, countryStringList);
            stringArrayAdapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCountry.setAdapter(stringArrayAdapterCountry);
            if (!user.getCountry().equals("")) {
                spCountry.setSelection(stringArrayAdapterCountry.getPosition(user.getCountry()));
                updatedUserData.setCountry(spCountry.getSelectedItem().toString());
            }
        }
    }

    /**
     * The server response is not read here. addStateList reads the states from DataHolder, so the
     * response is expected to land there.
     */
    public void getStates(String stage, String countyId) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(this, stage, countyId,
                new DataSource.MyApiCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        clpProgress.hide();

                        addStateList();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    public void addStateList() {
        fromSelectState = true;
        List<String> stateStringList = new ArrayList<>();
        // Re-reads the Register so that the states just fetched by getStates are used.
        register = DataHolder.getInstance().getRegister();

        if (register != null) {
            if (register.getStates().size() != 0) {
                State stateModel = new State();
                stateModel.setState(getResources().getString(R.string.txt_user_profile_option_selection));
                if (!register.getStates().get(0).getState().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getStates().add(0, stateModel);
                }
            }
            for (int i = 0; i < register.getStates().size(); i++) {
                stateStringList.add(register.getStates().get(i).getState());
            }
            stringArrayAdapterState = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.layout_user_profile_spinner_item, stateStringList);
            stringArrayAdapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spState.setAdapter(stringArrayAdapterState);
            // Restores the saved state by its text. The resulting callback sees fromSelectState
            // and keeps the saved city while it loads the city list.
            if (!user.getState().equals("")) {
                spState.setSelection(stringArrayAdapterState.getPosition(user.getState()));
            }
        }
    }

    public void getCities(String stage, String stateId) {
        clpProgress.show();
        dataSource.getRegistrationFieldFromServer(this, stage, stateId,
                new DataSource.MyApiCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        clpProgress.hide();
                        addCityList();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        clpProgress.hide();
                        if (!AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                            alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                        } else {
                            alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                        }
                    }
                });
    }

    /**
     * Builds the city spinner the same way as the state list, with a placeholder at index 0 and
     * the saved city restored by its text.
     */
    public void addCityList() {
        List<String> cityStringList = new ArrayList<>();
        register = DataHolder.getInstance().getRegister();

        if (register != null) {
            if (register.getCities().size() != 0) {
                City cityModel = new City();
                cityModel.setCity(getResources().getString(R.string.txt_user_profile_option_selection));
                if (!register.getCities().get(0).getCity().equals(getResources().getString(R.string.txt_user_profile_option_selection))) {
                    register.getCities().add(0, cityModel);
                }
            }
            for (int i = 0; i < register.getCities().size(); i++) {
                cityStringList.add(register.getCities().get(i).getCity());
            }

            stringArrayAdapterCity = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.layout_user_profile_spinner_item, cityStringList);
            stringArrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCity.setAdapter(stringArrayAdapterCity);
            if (!user.getCity().equals("")) {
                spCity.setSelection(stringArrayAdapterCity.getPosition(user.getCity()));
            }
        }
    }

    private void bindUserData(User registeredUser) {
        if (registeredUser != null) {
            // The stored image path is treated as a drawable resource name, the same form the
            // avatar picker returns. An empty path shows the default character drawable.
            if (!registeredUser.getProfileImagePath().equals("")) {
                int resId = getResources().getIdentifier(registeredUser.getProfileImagePath(), "drawable", getPackageName());
                imvUserProfile.setImageResource(resId);
            } else {
                imvUserProfile.setImageResource(R.drawable.ic_tab_character);
            }
            if (!registeredUser.getName().equals("")) {
                tieUserName.setText(registeredUser.getName());
            }
            // An empty value and the all-zero timestamp both count as no date of birth, which
            // leaves the field blank.
            if (!registeredUser.getDateOfBirth().equals("") && !registeredUser.getDateOfBirth().trim().equals("0000-00-00 00:00:00")) {
                etDOB.setText(convertToDate(registeredUser.getDateOfBirth(), "yyyy-mm-dd", "dd/mm/yyyy"));
            }
            if (!registeredUser.getPhone().equals("")) {
                // The stored phone has no prefix, so "+91 " is added for display and the cursor is
                // placed after it. The prefix is removed again on save.
                etPhoneNo.setText("+91 " + registeredUser.getPhone());
                Selection.setSelection(etPhoneNo.getText(), etPhoneNo.getText().length());
            } else {
                etPhoneNo.setText("+91 ");
                Selection.setSelection(etPhoneNo.getText(), etPhoneNo.getText().length());
            }
            if (!registeredUser.getEmail().equals("")) {
                etEmailAddress.setText(registeredUser.getEmail());
            }
            if (!registeredUser.getGender().equals("")) {
                // Only the exact strings "Male" and "Female" check a radio button; any other value
                // leaves the group unchanged.
                if (registeredUser.getGender().equals("Male")) {
                    rgGender.check(R.id.rb_Male);
                } else if (registeredUser.getGender().equals("Female")) {
                    rgGender.check(R.id.rb_Female);
                }
            }
            if (!registeredUser.getSchool().equals("")) {
                etSchool.setText(registeredUser.getSchool());
            }
            if (!registeredUser.getArea().equals("")) {
                etArea.setText(registeredUser.getArea());
            }
        }
    }

    private String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
        String format = formatter.format(calendar.getTime());
        return format;
    }

    /**
     * A labelRes of 0 means the label is stored as a plain string instead of a string resource, so
     * nonLocalizedLabel is used in that case.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    @Override
    public void onClick(View view) {
        // Routes the clicks registered in onCreate: back, date field, save, profile image and
        // avatar edit.
        int id = view.getId();
        if (id == R.id.ib_Back) {
            onBackPressed();
        } else if (id == R.id.et_DOB) {
            showDatePicker(view);
        } else if (id == R.id.btn_Save) {
            saveData();
        } else if (id == R.id.imv_User_Profile) {
            showPopUp();
        } else if (id == R.id.ib_Edit_Avtar) {
            Intent intent = new Intent(UserProfileActivity.this, AvtarGallaryActivity.class);
            // Sends the text of the checked gender radio button, so the avatar picker gets the
            // label shown on screen.
            intent.putExtra(EXTRA_AVTAR_GENDER, ((RadioButton) findViewById(rgGender.getCheckedRadioButtonId())).getText().toString().trim());
            startActivityForResult(intent, AVTAR_IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which puts the error and focus on that
     * field.
     */
    private void saveData() {
        MyUtils myUtils = new MyUtils();
        if (tieUserName.getText().toString().trim().equals("")) {
            tieUserName.setError("Name should be filled out!");
            tieUserName.requestFocus();
            return;
        }
        if (etPhoneNo.getText().toString().trim().equals("")) {
            etPhoneNo.setError("Phone No. should be filled out!");
            etPhoneNo.requestFocus();
            return;
        }
        // The length is checked after trim. "+91 " plus ten digits, for example "+91 0123456789",
        // is 14 characters; the bare prefix trims to "+91", which has 3.
        if (etPhoneNo.getText().toString().trim().length() != 14) {
            etPhoneNo.setError("Please enter valid phone number");
            etPhoneNo.requestFocus();
            return;
        }
        sendUpdatedUserDetailsToServer();
    }

    public void sendUpdatedUserDetailsToServer() {
        // Only an avatar picked on this screen changes the image path. Otherwise the stored path
        // is kept.
        if (!selectedAvtarImage.equals("")) {
            updatedUserData.setProfileImagePath(selectedAvtarImage);
        } else {
            updatedUserData.setProfileImagePath(user.getProfileImagePath());
        }
        updatedUserData.setId(user.getId());
        updatedUserData.setName(tieUserName.getText().toString().trim());
        if (etPhoneNo.getText().toString().trim().startsWith("+91")) {
            // substring(4) drops "+91 ", so "+91 0123456789" is stored as "0123456789", matching
            // the unprefixed form that bindUserData expects.
            String phone = etPhoneNo.getText().toString().trim().substring(4);
            updatedUserData.setPhone(phone);
        } else {
            updatedUserData.setPhone(etPhoneNo.getText().toString().trim());
        }
        // The email always comes from the loaded user, so edits made in the email field are not
        // saved.
        updatedUserData.setEmail(user.getEmail());
        if (!etDOB.getText().toString().trim().equals("")) {
            // Converts the displayed day/month/year text back to the year-first pattern that
            // bindUserData converts from.
            updatedUserData.setDateOfBirth(convertToDate(etDOB.getText().toString().trim(), "dd/mm/yyyy", "yyyy-mm-dd"));
        } else {
            updatedUserData.setDateOfBirth("");
        }
        updatedUserData.setGender((((RadioButton) findViewById(rgGender.getCheckedRadioButtonId())).getText().toString().trim()));
        if (spProfession.getSelectedItem() != null) {
            // The literal "Select an option" is stored as an empty string. The class, section,
            // country, state and city spinners below follow the same rule.
            if (spProfession.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setProfession("");
            } else {
                updatedUserData.setProfession(spProfession.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setProfession("");
        }
        updatedUserData.setSchool(etSchool.getText().toString().trim());
        if (spClass.getSelectedItem().toString().trim().equals("Select an option")) {
            updatedUserData.setClass_name("");
        } else {
            updatedUserData.setClass_name(spClass.getSelectedItem().toString().trim());
        }
        if (spSection.getSelectedItem().toString().trim().equals("Select an option")) {
            updatedUserData.setSection("");
        } else {
            updatedUserData.setSection(spSection.getSelectedItem().toString().trim());
        }
        if (spCountry.getSelectedItem() != null) {
            if (spCountry.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setCountry("");
            } else {
                updatedUserData.setCountry(spCountry.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setCountry("");
        }
        if (spState.getSelectedItem() != null) {
            if (spState.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setState("");
            } else {
                updatedUserData.setState(spState.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setState("");
        }
        if (spCity.getSelectedItem() != null) {
            if (spCity.getSelectedItem().toString().trim().equals("Select an option")) {
                updatedUserData.setCity("");
            } else {
                updatedUserData.setCity(spCity.getSelectedItem().toString().trim());
            }
        } else {
            updatedUserData.setCity("");
        }
        updatedUserData.setArea(etArea.getText().toString().trim());

        // The JSON is built before the network call, and the local database is updated whether or
        // not the server call succeeds.
        String json = User.pojoToJsonUpdated(updatedUserData);
        DBService.actionUpdateUserProfile(this, updatedUserData);
        clpProgress.show();
        // On success a toast is shown and the screen closes. On failure the screen stays open and
        // shows either the no-network alert or the generic error alert.
        dataSource.sendUpdatedUserDataToServer(this, json, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(UserProfileActivity.this, "Your profile is updated successfully", Toast.LENGTH_LONG).show();
                clpProgress.hide();
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                clpProgress.hide();
                if (!AndroidUtilities.isConnectionAvailable(UserProfileActivity.this)) {
                    alert.showDialogNoNetworkBox(getResources().getString(R.string.alert_text), getResources().getString(R.string.error_no_connection));
                } else {
                    alert.showErrorAlertDialogBox(getResources().getString(R.string.alert_something_wrong_title), getResources().getString(R.string.alert_something_wrong_msg));
                }

            }
        });
    }

    public void showDatePicker(View view) {
        // Id 999 is the only id onCreateDialog builds a dialog for.
        showDialog(999);
    }

    /**
     * Reformats a date string from one pattern to another. If parsing or formatting fails, the
     * exception is swallowed and the input string is returned unchanged.
     */
    public String convertToDate(String dateString, String givenDatePattern, String requiredDatePattern) {
        try {
            SimpleDateFormat srcDf = new SimpleDateFormat(givenDatePattern);
            Date date = srcDf.parse(dateString);
            SimpleDateFormat destDf = new SimpleDateFormat(requiredDatePattern);
            dateString = destDf.format(date);
        } catch (Exception e) {
        }
        return dateString;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on today's date, and setMaxDate rules out any day after the current
        // moment.
        if (id == 999) {
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            int month = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
            DatePickerDialog pickerDialog = new DatePickerDialog(this,
                    myDateListener, year, month, day);
            pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return pickerDialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // DatePicker reports months starting at 0, hence the +1. For example, picking 5 March
            // 2001 arrives as (2001, 2, 5) and becomes setDate(2001, 3, 5).
            setDate(arg1, arg2 + 1, arg3);
        }
    };

    private void setDate(int year, int month, int day) {
        // The "00" pattern pads day and month to two digits, so 5 March 2001 is shown as
        // "05/03/2001".
        DecimalFormat df = new DecimalFormat("00");
        String date = df.format(Double.valueOf(year));
        etDOB.setText(df.format(Double.valueOf(day)) + "/" + df.format(Double.valueOf(month)) + "/" + year);
        etDOB.setError(null);
    }

    private void showPopUp() {
        // Item index 0 opens the camera flow and index 1 opens the gallery picker.
        final String[] items = {"Camera", "Gallery"};

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Choose Option");
        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openCamera();
                } else if (which == 1) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLARY_REQUEST);
                }
            }
        });

        alertDialogBuilder.show();
    }

    private void openCamera() {
        // From API 23 onward the camera permission is requested at run time. If it is granted,
        // onRequestPermissionsResult launches the capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            } else {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, CAMERA_REQUEST);
            }
        } else {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(i, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // An empty results array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera result carries a bitmap in the "data" extra. Like the gallery image, it
            // only changes the displayed picture and is not put into updatedUserData.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            imvUserProfile.setImageBitmap(photo);
        } else if (requestCode == GALLARY_REQUEST && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                imvUserProfile.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ((requestCode == AVTAR_IMAGE_REQUEST_CODE) && (resultCode == Activity.RESULT_OK) && (data !=
                null)) {
            // The returned name is kept for sendUpdatedUserDetailsToServer and shown by resolving
            // it as a drawable resource name.
            selectedAvtarImage = data.getStringExtra(EXTRA_AVTAR_IMAGE_NAME);
            int resId = getResources().getIdentifier(selectedAvtarImage, "drawable", getPackageName());
            imvUserProfile.setImageResource(resId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
