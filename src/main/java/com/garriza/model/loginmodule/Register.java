/*
 * Carries a whole registration in progress: the server answers, the user being built, the users
 * kept locally and the lookup list behind each spinner. It moves between screens as a Parcel,
 * where the constructor and writeToParcel share one order covering the three strings, the two
 * ints, the user and the users. Gson also writes and reads it by field name, so renaming a field
 * changes the stored JSON, and data stored earlier no longer fills the renamed field.
 */
package com.garriza.model.loginmodule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Registration state: the server statuses and login key, the user being registered, the users
 * to store locally, and the spinner lists from reg_part1 to reg_part6. Gson writes it under its
 * field names to the preferences (registration in progress).
 */
public class Register implements Parcelable {
    private String emailAlreadyExistStatus;
    private String parentUserSignUpStatus;
    private String errorMsg;
    /**
     * Gson stores this under the key loinKey, so renaming the field would drop the value already
     * held in stored JSON.
     */
    private int loinKey;
    /**
     * Has a getter but no setter here, so it changes only through Gson or the Parcel constructor.
     */
    private int noOfUser;
    /**
     * Starts as an empty User, so getUser on a new Register never returns null; the Parcel
     * constructor replaces it with whatever was written, which can be null.
     */
    private User user = new User();
    /**
     * Stays null until setUsers runs; a null list goes through writeTypedList and
     * createTypedArrayList and comes back as null, not as an empty list.
     */
    private ArrayList<User> users;
    private ArrayList<Profession> professions;
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    private ArrayList<City> cities;
    private ArrayList<School> schools;
    private ArrayList<ClassName> classNames;
    private ArrayList<Section> sections;

    public Register() {
    }

    /**
     * Field order must match writeToParcel exactly. The spinner lists are not parcelled and come
     * back null.
     */
    protected Register(Parcel in) {
        emailAlreadyExistStatus = in.readString();
        parentUserSignUpStatus = in.readString();
        errorMsg = in.readString();
        loinKey = in.readInt();
        noOfUser = in.readInt();
        // readParcelable needs a class loader that can see User, so User's own loader is passed
        // for it to find User.CREATOR.
        user = in.readParcelable(User.class.getClassLoader());
        // Must be read with User.CREATOR to match the writeTypedList call in writeToParcel; any
        // other creator would misread every element.
        users = in.createTypedArrayList(User.CREATOR);
    }

    public static final Creator<Register> CREATOR = new Creator<Register>() {
        @Override
        public Register createFromParcel(Parcel in) {
            return new Register(in);
        }

        @Override
        public Register[] newArray(int size) {
            return new Register[size];
        }
    };

    public String getEmailAlreadyExistStatus() {
        return emailAlreadyExistStatus;
    }

    public void setEmailAlreadyExistStatus(String emailAlreadyExistStatus) {
        this.emailAlreadyExistStatus = emailAlreadyExistStatus;
    }

    public void setParentUserSignUpStatus(String parentUserSignUpStatus) {
        this.parentUserSignUpStatus = parentUserSignUpStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getLoinKey() {
        return loinKey;
    }

    public void setLoinKey(int loinKey) {
        this.loinKey = loinKey;
    }

    public int getNoOfUser() {
        return noOfUser;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public ArrayList<Profession> getProfessions() {
        return professions;
    }

    public void setProfessions(ArrayList<Profession> professions) {
        this.professions = professions;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public ArrayList<State> getStates() {
        return states;
    }

    public void setStates(ArrayList<State> states) {
        this.states = states;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }

    public ArrayList<School> getSchools() {
        return schools;
    }

    public void setSchools(ArrayList<School> schools) {
        this.schools = schools;
    }

    public ArrayList<ClassName> getClassNames() {
        return classNames;
    }

    public void setClassNames(ArrayList<ClassName> classNames) {
        this.classNames = classNames;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public void setSections(ArrayList<Section> sections) {
        this.sections = sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailAlreadyExistStatus);
        dest.writeString(parentUserSignUpStatus);
        dest.writeString(errorMsg);
        dest.writeInt(loinKey);
        dest.writeInt(noOfUser);
        // The incoming flags are passed on, so the nested User is written under the same
        // conditions as this Register.
        dest.writeParcelable(user, flags);
        dest.writeTypedList(users);
    }
}
