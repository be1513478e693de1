/*
 * Describes one crossword clue and moves it through a Parcel: its number, text, an image location
 * and a map from grid positions to answer letters. Setting the image resolves a relative path
 * against DataHolder's base URI once, at set time.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign185.DataHolder;

import java.util.HashMap;

/**
 * One clue of the crossword: its number, text, optional image and the letters it fills, keyed
 * by grid position.
 */
public class Question implements Parcelable {
    private int questionNumber;
    private String questionText;
    private String imageUri;
    private HashMap<String, String> rightAnswer;

    public Question() {
    }

    /**
     * Reads in the same order writeToParcel writes: number, text, image, answer map.
     */
    public Question(Parcel in) {
        questionNumber = in.readInt();
        questionText = in.readString();
        // Read straight into the field, bypassing setImageUri, so a path that was resolved before
        // parcelling is not prefixed a second time.
        imageUri = in.readString();
        // The answer map is carried by Java serialization; the unchecked cast holds because
        // writeToParcel serializes a HashMap<String, String>.
        rightAnswer = (HashMap<String, String>) in.readSerializable();
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * A relative path is resolved against the campaign's base URI.
     */
    public void setImageUri(String imageUri) {
        if (imageUri != null && !imageUri.contains("http://") && !imageUri.contains("https://") && !imageUri.contains("file:///"))
            this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + imageUri;
        else
            this.imageUri = imageUri;
    }

    public HashMap<String, String> getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(HashMap<String, String> rightAnswer) {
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
        dest.writeInt(questionNumber);
        dest.writeString(questionText);
        dest.writeString(imageUri);
        dest.writeSerializable(rightAnswer);
    }
}
