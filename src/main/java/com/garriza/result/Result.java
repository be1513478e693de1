/*
 * Carries a quiz result between components as a Parcelable: lists of chapter numbers, question
 * texts, answer codes, fragment indexes and checked values, plus a question number and a
 * correctlyAttempted flag. writeToParcel and the Result(Parcel) constructor must use the same
 * field order, because a Parcel stores no field names. Android rebuilds instances through CREATOR.
 * The getters and setters hand out and store the list references themselves, so changes to a
 * returned list show up in this object.
 */
package com.garriza.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Result implements Parcelable {

    private ArrayList<Integer> chapterNos;
    private ArrayList<String> questions;
    /**
     * Per-question answer codes, read by question index elsewhere: 1 right, 0 wrong, -1 not
     * answered.
     */
    private ArrayList<Integer> userAnswers;
    /**
     * Read at a question index to find the fragment to return to for one campaign type.
     */
    private ArrayList<Integer> fragmentIndexOfQuestion;
    private ArrayList<Integer> isChecked;

    private int questionNo;
    private boolean correctlyAttempted;

    public ArrayList<Integer> getChapterNos() {
        return chapterNos;
    }

    public void setChapterNos(ArrayList<Integer> chapterNos) {
        this.chapterNos = chapterNos;
    }

    public ArrayList<Integer> getFragmentIndexOfQuestion() {
        return fragmentIndexOfQuestion;
    }

    public void setFragmentIndexOfQuestion(ArrayList<Integer> fragmentIndexOfQuestion) {
        this.fragmentIndexOfQuestion = fragmentIndexOfQuestion;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public ArrayList<String> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<String> questions) {
        this.questions = questions;
    }

    public ArrayList<Integer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(ArrayList<Integer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public ArrayList<Integer> isChecked() {
        return isChecked;
    }

    public void setChecked(ArrayList<Integer> checked) {
        isChecked = checked;
    }

    public Result() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: serializable list, int, string list, three
     * serializable lists, then an int.
     */
    public Result(Parcel in) {
        // readSerializable returns Object, so the cast is unchecked; a list written as null comes
        // back as null.
        this.chapterNos=(ArrayList<Integer>) in.readSerializable();
        this.questionNo = in.readInt();
        this.questions = in.createStringArrayList();
        this.userAnswers = (ArrayList<Integer>) in.readSerializable();
        this.fragmentIndexOfQuestion = (ArrayList<Integer>) in.readSerializable();
        this.isChecked = (ArrayList<Integer>) in.readSerializable();
        // The flag travels as an int, written as 1 or 0, and only 1 reads back as true.
        this.correctlyAttempted = in.readInt()==1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(chapterNos);
        dest.writeInt(questionNo);
        dest.writeStringList(questions);
        dest.writeSerializable(userAnswers);
        dest.writeSerializable(fragmentIndexOfQuestion);
        dest.writeSerializable(isChecked);
        dest.writeInt(correctlyAttempted ? 1 : 0);
    }

    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        // Used by Android to create arrays of this type when unparcelling.
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
