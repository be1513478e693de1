/*
 * Represents one grid cell as a fixed default value, the text the user entered and an int status.
 * The three are packed into a Parcel in that order and read back in the same order by the
 * protected constructor.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cell implements Parcelable {
    public static final Creator<Cell> CREATOR = new Creator<Cell>() {
        @Override
        public Cell createFromParcel(Parcel source) {
            return new Cell(source);
        }

        @Override
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };
    private String defaultValue;
    /**
     * Starts empty rather than null, so a new blank cell binds to no text in the grid and writes
     * an empty string to the parcel.
     */
    private String enterUserValue = "";
    private int userEnteredValueCorrectOrNot=-1;

    public Cell() {

    }

    /**
     * A value read out of order would shift every field after it, so this must mirror
     * writeToParcel exactly.
     */
    protected Cell(Parcel in) {
        this.defaultValue = in.readString();
        this.enterUserValue = in.readString();
        this.userEnteredValueCorrectOrNot = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultValue);
        dest.writeString(this.enterUserValue);
        dest.writeInt(this.userEnteredValueCorrectOrNot);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getEnterUserValue() {
        return enterUserValue;
    }

    public void setEnterUserValue(String enterUserValue) {
        this.enterUserValue = enterUserValue;
    }

    public int getUserEnteredValueCorrect() {
        return userEnteredValueCorrectOrNot;
    }

    public void setUserEnteredValueCorrect(int userEnteredValueCorrectOrNot) {
        this.userEnteredValueCorrectOrNot = userEnteredValueCorrectOrNot;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
