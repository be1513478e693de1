/*
 * Models one user through registration, local storage and profile edits, in three output forms.
 * The first is a Parcel, written by writeToParcel and read by the Parcel constructor in one shared
 * order of eight ints followed by nineteen strings. The second is Gson JSON from serialize, keyed
 * by field name. The third is server JSON from pojoToJson and pojoToJsonUpdated, which both build
 * on userDetailsToJson and map fields to the server's own keys. A new field must be added to each
 * of these forms that should carry it.
 */
package com.garriza.model.loginmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A registered user, one row of the users table. It is Parcelable for intents and DBService, and
 * Gson writes it under its field names (serialize, and inside Register in the preferences).
 * String fields start as "", so a field missing from stored JSON reads back as "".
 */
public class User implements Parcelable {
    private int id;
    private int noOfUser;
    /**
     * Has only a getter, so it is set only by Gson or the Parcel constructor.
     */
    private int userNo;
    /**
     * The registration screen reached; pojoToJson sends it as reg_screen_id, while
     * pojoToJsonUpdated leaves it out.
     */
    private int completedScreen_id;
    private int activeOnServerStatus;
    private int registeredInLocalStatus;
    private int deleteStatus;
    /**
     * Has a setter but no getter here; it travels through the Parcel and Gson but is not part of
     * the server JSON.
     */
    private int loginKey;
    private String loginEmail = "";
    /**
     * password and confirmPassword are parcelled and included by serialize, but userDetailsToJson
     * sends neither of them.
     */
    private String password = "";
    private String confirmPassword = "";
    private String email = "";
    private String name = "";
    private String phone = "";
    private String gender = "";
    private String dateOfBirth = "";
    /**
     * userDetailsToJson sends this value to the server under the key role_id, not profession.
     */
    private String profession = "";
    private String country = "";
    private String state = "";
    private String city = "";
    private String area = "";
    /**
     * studyIn and idCardImagePath are left out of userDetailsToJson, so neither the registration
     * JSON nor the update JSON carries them.
     */
    private String studyIn = "";
    private String school = "";
    private String class_name = "";
    private String section = "";
    private String profileImagePath = "";
    private String idCardImagePath = "";

    public User() {
    }

    /**
     * Field order must match writeToParcel exactly: the ints, then the strings.
     */
    protected User(Parcel in) {
        id = in.readInt();
        noOfUser = in.readInt();
        userNo = in.readInt();
        completedScreen_id = in.readInt();
        activeOnServerStatus = in.readInt();
        registeredInLocalStatus = in.readInt();
        deleteStatus = in.readInt();
        loginKey = in.readInt();
        // readString returns null where null was written, so the string fields can come back null
        // even though they start as "".
        loginEmail = in.readString();
        password = in.readString();
        confirmPassword = in.readString();
        email = in.readString();
        name = in.readString();
        phone = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        profession = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        area = in.readString();
        studyIn = in.readString();
        school = in.readString();
        class_name = in.readString();
        section = in.readString();
        profileImagePath = in.readString();
        idCardImagePath = in.readString();
    }

    /**
     * The platform finds this field by the exact name CREATOR, and Register rebuilds its user and
     * users through it, so it must stay public and static.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoOfUser() {
        return noOfUser;
    }

    public void setNoOfUser(int noOfUser) {
        this.noOfUser = noOfUser;
    }

    public int getUserNo() {
        return userNo;
    }

    public int getCompletedScreen_id() {
        return completedScreen_id;
    }

    public void setCompletedScreen_id(int completedScreen_id) {
        this.completedScreen_id = completedScreen_id;
    }

    public int getActiveOnServerStatus() {
        return activeOnServerStatus;
    }

    public void setActiveOnServerStatus(int activeOnServerStatus) {
        this.activeOnServerStatus = activeOnServerStatus;
    }

    public int getRegisteredInLocalStatus() {
        return registeredInLocalStatus;
    }

    public void setRegisteredInLocalStatus(int registeredInLocalStatus) {
        this.registeredInLocalStatus = registeredInLocalStatus;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setLoginKey(int loginKey) {
        this.loginKey = loginKey;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStudyIn() {
        return studyIn;
    }

    public void setStudyIn(String studyIn) {
        this.studyIn = studyIn;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public String getIdCardImagePath() {
        return idCardImagePath;
    }

    public void setIdCardImagePath(String idCardImagePath) {
        this.idCardImagePath = idCardImagePath;
    }

    /**
     * Gson JSON of this user under the Java field names; read back with Gson into User.
     */
    public String serialize() {
        // With its default settings Gson skips static fields, so CREATOR is not written, and it
        // leaves out any field that holds null. Every other instance field is written, the ints
        // included.
        return new Gson().toJson(this);
    }

    /**
     * JSON for appUserRegistration.php reg_part7 (registrationData). The keys are the ones the
     * server uses for the same user in its reg_part10 answer, plus reg_screen_id, the registration
     * screen reached.
     */
    public static String pojoToJson(User user) {
        // Both server JSON methods start from the same object, so a key change in
        // userDetailsToJson reaches both of them.
        JSONObject jsonObject = userDetailsToJson(user);
        try {
            // For a completedScreen_id of 3 this adds "reg_screen_id":3; if the put fails, the
            // exception is only printed and the JSON is returned without that key.
            jsonObject.put("reg_screen_id", user.getCompletedScreen_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * JSON for appUserRegistration.php reg_part14 (updateUserProfile): the profile fields with the
     * reg_part10 keys. The registration screen is left out, so a profile edit doesn't change it.
     */
    public static String pojoToJsonUpdated(User user) {
        // The result holds exactly the fourteen keys that userDetailsToJson writes, and no others.
        return userDetailsToJson(user).toString();
    }

    /**
     * A null field leaves its key out.
     */
    private static JSONObject userDetailsToJson(User user) {
        // Example: a User with only its name set to "Ann" gives "name":"Ann" and an empty string
        // for each of the other thirteen keys, because the string fields start as "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email_id", user.getEmail());
            jsonObject.put("name", user.getName());
            jsonObject.put("mobile", user.getPhone());
            jsonObject.put("gender", user.getGender());
            jsonObject.put("dob", user.getDateOfBirth());
            jsonObject.put("role_id", user.getProfession());
            jsonObject.put("country_name", user.getCountry());
            jsonObject.put("state_name", user.getState());
            jsonObject.put("city_name", user.getCity());
            jsonObject.put("area", user.getArea());
            jsonObject.put("school_name", user.getSchool());
            jsonObject.put("class", user.getClass_name());
            jsonObject.put("section", user.getSection());
            jsonObject.put("profile_pic", user.getProfileImagePath());
        } catch (JSONException e) {
            // One try block wraps all the puts, so a failed put skips every put after it, and the
            // object returned holds only the keys added before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; inserting or moving one write
        // here without the matching read shifts every value read after it.
        dest.writeInt(id);
        dest.writeInt(noOfUser);
        dest.writeInt(userNo);
        dest.writeInt(completedScreen_id);
        dest.writeInt(activeOnServerStatus);
        dest.writeInt(registeredInLocalStatus);
        dest.writeInt(deleteStatus);
        // loginKey is the last int written; the string writes follow, and their order must match
        // the reads in the Parcel constructor.
        dest.writeInt(loginKey);
        dest.writeString(loginEmail);
        dest.writeString(password);
        dest.writeString(confirmPassword);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        dest.writeString(profession);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(studyIn);
        dest.writeString(school);
        dest.writeString(class_name);
        dest.writeString(section);
        dest.writeString(profileImagePath);
        dest.writeString(idCardImagePath);
    }
}
