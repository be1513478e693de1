/*
 * Models one letter cell of a grid and flattens it to a Parcel, so lists of cells can travel
 * inside a parcelled exercise through writeTypedList and readTypedList. The constructor that takes
 * a Parcel must read the fields in exactly the order writeToParcel writes them.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One letter cell of the grid. Status: 0 default, 1 selected, 2 right, 3 wrong.
 */
public class Cell implements Parcelable {
    private String letter;
    private int status;
    private int position;
    private boolean correctlyAttempted;

    public Cell() {
    }

    /**
     * Reads in the same order writeToParcel writes: letter, status, position, attempted flag.
     */
    public Cell(Parcel in) {
        letter = in.readString();
        status = in.readInt();
        position = in.readInt();
        // The boolean is stored as an int, 1 for true and 0 for false; any other value reads back
        // as false.
        correctlyAttempted = in.readInt() == 1;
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

    /**
     * readTypedList calls createFromParcel once per stored cell, so each element is built by the
     * Parcel constructor.
     */
    public static final Creator<Cell> CREATOR = new Creator<Cell>() {

        public Cell createFromParcel(Parcel in) {
            return new Cell(in);
        }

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
        dest.writeInt(correctlyAttempted ? 1 : 0);
    }
}
