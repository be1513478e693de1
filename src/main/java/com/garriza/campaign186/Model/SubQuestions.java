/*
 * Holds one sub-question as a Parcelable so it can travel in an Intent or Bundle: the text, the
 * tappable options, a list of Cell objects and the answer string. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR hands each parcel to that constructor.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Second part of a question: its text, the options to tap, a cell per option and the right
 * option's text.
 */
public class SubQuestions implements Parcelable {

    private String questionText;
    private ArrayList<String> options;
    private ArrayList<Cell> cells;
    private String answer;

    public SubQuestions() {
    }

    /**
     * Reads in the same order writeToParcel writes: text, options, cells, answer.
     */
    public SubQuestions(Parcel parcel) {
        questionText = parcel.readString();
        // createStringArrayList gives a new list, or null when writeStringList was given a null
        // options list.
        options = parcel.createStringArrayList();
        // readTypedList fills an existing list, so cells is created first; each entry is built
        // with Cell.CREATOR, so Cell has to be Parcelable with a matching writer.
        cells = new ArrayList<>();
        parcel.readTypedList(cells, Cell.CREATOR);
        answer = parcel.readString();
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(questionText);
        parcel.writeStringList(options);
        // writeTypedList writes the size and then each cell through that cell's own writeToParcel.
        parcel.writeTypedList(cells);
        parcel.writeString(answer);
    }

    public static final Creator<SubQuestions> CREATOR = new Creator<SubQuestions>() {
        @Override
        public SubQuestions createFromParcel(Parcel parcel) {
            return new SubQuestions(parcel);
        }

        @Override
        public SubQuestions[] newArray(int i) {
            return new SubQuestions[i];
        }
    };
}
