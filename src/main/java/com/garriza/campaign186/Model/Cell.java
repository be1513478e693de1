/*
 * Holds one cell's integer status and the text a user typed, and makes it Parcelable so a Cell can
 * move between Android components; the Parcel constructor reads the int and then the string, the
 * same order writeToParcel writes them.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for Cell.
 */
public class Cell implements Parcelable {

    private int status;
    private String userEnteredValue;


    /**
     * Leaves status at 0 and userEnteredValue null until the setters run.
     */
    public Cell() {

    }

    /**
     * The read order must stay int then string, matching writeToParcel; swapping them would
     * misread the Parcel's bytes.
     */
    public Cell(Parcel parcel) {
        status = parcel.readInt();
        userEnteredValue = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(userEnteredValue);
    }

    public static final Creator<Cell> CREATOR = new Creator<Cell>() {
        @Override
        public Cell createFromParcel(Parcel parcel) {
            return new Cell(parcel);
        }

        @Override
        public Cell[] newArray(int i) {
            return new Cell[i];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserEnteredValue(String userEnteredValue) {
        this.userEnteredValue = userEnteredValue;
    }

    public String getUserEnteredValue() {
        return userEnteredValue;
    }
}
