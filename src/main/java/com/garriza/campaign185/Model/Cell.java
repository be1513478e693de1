/*
 * Stores one grid square and moves it through a Parcel: its letter, a numeric status, its
 * position, a flag and the value the user typed. Fields are written and read in one fixed order,
 * so a change on one side must be made on the other too.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cell implements Parcelable {
    private String letter;
    private int status;
    private int position;
    private boolean correctlyAttempted;
    private String userEnteredValue;

    public Cell() {
    }


    /**
     * Reads the five fields in the order writeToParcel writes them; the boolean travels as an int,
     * with 1 meaning true and anything else false.
     */
    public Cell(Parcel in) {
        letter = in.readString();
        status = in.readInt();
        position = in.readInt();
        correctlyAttempted = in.readInt() == 1;
        userEnteredValue = in.readString();
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public static final Creator<Cell> CREATOR = new Creator<Cell>() {


        public Cell createFromParcel(Parcel in) {
            return new Cell(in);
        }

        // Returns an array of the size asked for.
        public Cell[] newArray(int size) {
            return new Cell[size];
        }
    };

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(letter);
        dest.writeInt(status);
        dest.writeInt(position);
        // The flag is stored as an int, so true goes out as 1 and false as 0, and the parcel
        // constructor maps it back.
        dest.writeInt(correctlyAttempted ? 1 : 0);
        dest.writeString(userEnteredValue);
    }

    public void setUserEnteredValue(String userEnteredValue) {
        this.userEnteredValue = userEnteredValue;
    }

    public String getUserEnteredValue() {
        return userEnteredValue;
    }
}
