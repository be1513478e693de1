/*
 * Models one quiz question: its text, optional image, options, right-answer indexes and the
 * learner's progress on it, and lets it travel between Android components as a Parcelable. Parsing
 * code fills it through the setters. setRightAnswer also starts an empty answer list, and each
 * later setUserSelection call appends a chosen position to it. writeToParcel and the parcel
 * constructor must list the fields in the same order, because the parcel stores values without
 * names.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign171.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {

    String questionText;
    String questionImage;
    ArrayList<Option> options;
    int[] rightAnswer;
    int optionViewType;
    ArrayList<Integer> userAnswer;
    boolean isDone;
    boolean isChecked;
    boolean correctlyAttempted;
    int questionNumber;
    int chapterNumber;

    public Question() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the three flags come back from
     * ints, where 1 means true and any other value false.
     */
    Question(Parcel in) {
        this.questionText = in.readString();
        this.questionImage = in.readString();
        this.options = new ArrayList<Option>();
        in.readTypedList(options, Option.CREATOR);
        this.rightAnswer = in.createIntArray();
        this.optionViewType = in.readInt();
        this.questionNumber = in.readInt();
        this.chapterNumber = in.readInt();
        // The answer list travels as a serialized ArrayList, so it is cast back to that type here.
        this.userAnswer = (ArrayList<Integer>) in.readSerializable();
        this.isDone = in.readInt() == 1 ? true : false;
        this.isChecked = in.readInt() == 1 ? true : false;
        this.correctlyAttempted = in.readInt() == 1 ? true : false;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        if (questionImage != null && !questionImage.contains("http://") && !questionImage.contains("https://") && !questionImage.contains("file:///"))
            this.questionImage = "file:///" + DataHolder.getInstance().getBaseUri() + questionImage;
        else
            this.questionImage = questionImage;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public int[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(int[] rightAnswer) {
        this.rightAnswer = rightAnswer;
        // Setting the answers discards any earlier selections by starting a fresh empty list.
        userAnswer = new ArrayList<>();
    }

    public int getOptionViewType() {
        return optionViewType;
    }

    public void setOptionViewType(int optionViewType) {
        this.optionViewType = optionViewType;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    /**
     * Appends one chosen option position and creates the list on first use; repeated positions are
     * kept, so choosing 2 twice stores [2, 2].
     */
    public void setUserSelection(int position) {
        if (userAnswer == null)
            userAnswer = new ArrayList<>();
        userAnswer.add(position);
    }

    public ArrayList<Integer> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<Integer> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean done) {
        isDone = done;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionText);
        dest.writeString(questionImage);
        dest.writeTypedList(options);
        dest.writeIntArray(rightAnswer);
        dest.writeInt(optionViewType);
        dest.writeInt(questionNumber);
        dest.writeInt(chapterNumber);
        dest.writeSerializable(userAnswer);
        // Booleans go out as 1 or 0 because the parcel constructor reads them back with readInt.
        dest.writeInt(isDone ? 1 : 0);
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeInt(correctlyAttempted ? 1 : 0);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {

        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
