package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One word to find: its text and the grid positions of its letters.
 */
public class Question implements Parcelable {
    private String questionText;
    private int[] rightAnswer;

    public Question() {
    }

    /**
     * Reads in the same order writeToParcel writes: text, then the answer positions.
     */
    public Question(Parcel in) {
        questionText = in.readString();
        rightAnswer = in.createIntArray();
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public int[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {

        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeIntArray(rightAnswer);
    }
}
