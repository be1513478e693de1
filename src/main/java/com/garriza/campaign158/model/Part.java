/*
 * Parcelable model of one question part. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and the check state is stored as its enum ordinal, so the enum's
 * order is part of the parcel format.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one part of a question: its text, the options (index 0 is the
 * "Select Option" prompt), the right option index, the user's choice (0 = none) and check state.
 */
public class Part implements Parcelable {

    private String questionText;
    private String[] options;
    /**
     * This indexes options, with the prompt at 0, so with options {"Select Option", "cat", "dog"}
     * a value of 2 means "dog".
     */
    private int rightAnswer;
    private int userAnswer;
    private ansStatus checkStatus = ansStatus.defaultState;

    /**
     * The constants travel by ordinal, so reordering them changes which state a parcelled int
     * decodes to; new constants are safest added at the end.
     */
    public enum ansStatus {
        defaultState,
        unchecked,
        correctAns,
        incorrectAns
    }

    public Part() {

    }

    /**
     * Reads in the same order writeToParcel writes: text, options, right answer, user answer,
     * check state.
     */
    Part(Parcel parcel) {
        this.questionText = parcel.readString();
        this.options = parcel.createStringArray();
        this.rightAnswer = parcel.readInt();
        this.userAnswer = parcel.readInt();
        // ansStatus.values()[n] throws ArrayIndexOutOfBoundsException if the int read is outside 0
        // to 3.
        this.checkStatus = ansStatus.values()[parcel.readInt()];
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public ansStatus getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(ansStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionText);
        dest.writeStringArray(this.options);
        dest.writeInt(this.rightAnswer);
        dest.writeInt(this.userAnswer);
        dest.writeInt(this.checkStatus.ordinal());
    }

    /**
     * Parcel readers use this to rebuild Parts, one at a time or as arrays.
     */
    public static final Parcelable.Creator<Part> CREATOR = new Parcelable.Creator<Part>() {
        @Override
        public Part createFromParcel(Parcel source) {
            return new Part(source);
        }

        @Override
        public Part[] newArray(int size) {
            return new Part[size];
        }
    };
}
