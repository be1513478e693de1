/*
 * Carries one exercise and moves it through a Parcel: its questions, a grid of cells with row and
 * column counts, counters, a checked flag and a list of current selections. The two nested lists
 * travel as typed lists of Question and Cell, while the selection list goes as a Serializable. The
 * writer and the parcel constructor share one field order, so a new field must be added at the
 * same place on both sides.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {

    private ArrayList<Question> questions;
    private int questionNumber;
    private int wordIndex;
    private String aboutExercise;
    private String heading_audio;
    private ArrayList<Cell> cells;
    private boolean isChecked;
    private int rows;
    private int columns;
    private int chapterNumber;
    private ArrayList<Integer> currentSelections;

    /**
     * Starts with an empty selection list, so getCurrentSelections on a fresh object gives a list
     * rather than null; the other lists stay null until they are set.
     */
    public Exercise(){
        currentSelections = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: questions, text, question
     * number, word index, checked flag as 1 or 0, rows, columns, cells, chapter number, then
     * selections. Each typed list is first created empty, because readTypedList fills a given
     * list.
     */
    public Exercise(Parcel in) {
        questions = new ArrayList<>();
        in.readTypedList(questions, Question.CREATOR);
        aboutExercise = in.readString();
        questionNumber = in.readInt();
        wordIndex = in.readInt();
        isChecked = in.readInt() == 1;
        rows = in.readInt();
        columns = in.readInt();
        cells = new ArrayList<>();
        in.readTypedList(cells, Cell.CREATOR);
        chapterNumber = in.readInt();
        // readSerializable returns Object, so the list is cast back unchecked and holds whatever
        // writeToParcel sent.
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

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getWordIndex() {
        return wordIndex;
    }

    public void setWordIndex(int wordIndex) {
        this.wordIndex = wordIndex;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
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

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public ArrayList<Integer> getCurrentSelections() {
        return currentSelections;
    }

    public void setCurrentSelections(ArrayList<Integer> currentSelections) {
        this.currentSelections = currentSelections;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {


        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        // Returns an array of the size asked for.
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
        dest.writeInt(questionNumber);
        dest.writeInt(wordIndex);
        dest.writeInt(isChecked?1:0);
        dest.writeInt(rows);
        dest.writeInt(columns);
        dest.writeTypedList(cells);
        dest.writeInt(chapterNumber);
        // ArrayList is Serializable, so the Integer selections go in one call rather than element
        // by element.
        dest.writeSerializable(currentSelections);
    }
}
