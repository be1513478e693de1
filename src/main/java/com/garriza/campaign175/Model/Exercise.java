/*
 * Bundles an exercise into one Parcelable: the words to find with their answer positions, the
 * heading text and audio, the grid's rows and columns, its cells, a chapter number and the current
 * selection. Nested lists are flattened with writeTypedList and rebuilt through Question.CREATOR
 * and Cell.CREATOR, while the selection list goes by Java serialization. writeToParcel and the
 * Parcel constructor must keep the same field order, which here starts with the questions.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable exercise: the words to find, the letter cells of the grid, the grid size and the
 * cells currently selected.
 */
public class Exercise implements Parcelable {

    private ArrayList<Question> questions;
    private String aboutExercise;
    private String heading_audio;
    private ArrayList<Cell> cells;
    /**
     * Grid dimensions, parcelled as two ints between the heading audio and the cells.
     */
    private int rows;
    private int columns;
    private int chapterNumber;
    private ArrayList<Integer> currentSelections;

    public Exercise() {
        // Only this constructor starts the selection empty; the Parcel constructor takes whatever
        // list was written, which is null if null was set.
        currentSelections = new ArrayList<>();
    }

    /**
     * Reads in the same order writeToParcel writes: questions, heading, audio, rows, columns,
     * cells, chapter number, current selections.
     */
    public Exercise(Parcel in) {
        // readTypedList fills an existing list, so each typed list is created just before it is
        // read.
        questions = new ArrayList<>();
        in.readTypedList(questions, Question.CREATOR);
        aboutExercise = in.readString();
        heading_audio = in.readString();
        rows = in.readInt();
        columns = in.readInt();
        cells = new ArrayList<>();
        in.readTypedList(cells, Cell.CREATOR);
        chapterNumber = in.readInt();
        // readSerializable returns Object, hence the unchecked cast; it holds because
        // writeToParcel serializes this same ArrayList.
        currentSelections = (ArrayList<Integer>) in.readSerializable();
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public ArrayList<Integer> getCurrentSelections() {
        // Returns the stored list, so callers that add or remove positions change this exercise's
        // selection directly.
        return currentSelections;
    }

    public void setCurrentSelections(ArrayList<Integer> currentSelections) {
        this.currentSelections = currentSelections;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {

        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(questions);
        dest.writeString(aboutExercise);
        dest.writeString(heading_audio);
        dest.writeInt(rows);
        dest.writeInt(columns);
        dest.writeTypedList(cells);
        dest.writeInt(chapterNumber);
        // The selection list is serialized as one whole object, not as a typed list of ints.
        dest.writeSerializable(currentSelections);
    }
}
