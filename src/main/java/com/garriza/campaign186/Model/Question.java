/*
 * Holds one question with its key/answer pairs, a cell per pair and the typed inputs, and moves
 * them through a Parcel. The pairs and the inputs go by Java serialization, and the cells go by
 * writeTypedList and Cell.CREATOR, in the order the Parcel constructor reads them.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One question: its text, its key/answer pairs (one a map), a cell per pair and the user's typed
 * inputs keyed by row.
 */
public class Question implements Parcelable {

    private String questionText;
    private ArrayList<HashMap<String, String>> optionAnswer;
    private ArrayList<Cell> cells;
    /**
     * Starts as an empty HashMap, so a new question accepts inputs through getUserInput without a
     * setter call.
     */
    private Map<Integer, String> userInput = new HashMap<>();

    public Question() {
    }

    /**
     * Reads in the same order writeToParcel writes: text, key/answer pairs, cells, inputs.
     */
    public Question(Parcel parcel) {
        questionText = parcel.readString();
        optionAnswer = (ArrayList<HashMap<String, String>>) parcel.readSerializable();
        cells = new ArrayList<>();
        parcel.readTypedList(cells, Cell.CREATOR);
        // The cast holds because writeToParcel always serializes a HashMap copy, whatever Map type
        // was set.
        userInput = (HashMap<Integer, String>) parcel.readSerializable();
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public ArrayList<HashMap<String, String>> getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(ArrayList<HashMap<String, String>> optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<Integer, String> getUserInput() {
        return userInput;
    }

    public void setUserInput(Map<Integer, String> userInput) {
        this.userInput = userInput;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(questionText);
        parcel.writeSerializable(optionAnswer);
        parcel.writeTypedList(cells);
        // Copying into a HashMap makes the value Serializable for any Map passed to setUserInput.
        // userInput must not be null here, since the HashMap copy constructor throws
        // NullPointerException on null.
        parcel.writeSerializable(new HashMap<>(userInput));
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel parcel) {
            return new Question(parcel);
        }

        @Override
        public Question[] newArray(int i) {
            return new Question[i];
        }
    };
}
