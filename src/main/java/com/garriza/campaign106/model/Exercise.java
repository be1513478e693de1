/*
 * Models one question as a Parcelable: an audio heading, an image location, the correct answer,
 * the options, the user's answer and an update flag. The setters normalise their input by trimming
 * answers and turning relative image paths into file URIs. The Parcel constructor reads the fields
 * in the order that writeToParcel writes them.
 */
package com.garriza.campaign106.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign106.DataHolder;

public class Exercise implements Parcelable {

    String heading_audio;
    String questionImageUri;
    String rightAnswer;
    String[] options;
    String userAnswer;

    public boolean allowUpdate;


    public Exercise() {

    }


    public Exercise(Parcel in) {
        heading_audio = in.readString();
        questionImageUri = in.readString();
        rightAnswer = in.readString();
        userAnswer = in.readString();
        options = in.createStringArray();
        // The boolean travels as an int, written below as 1 or 0, so any value other than 1 reads
        // back as false.
        allowUpdate = in.readInt() == 1;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String headingAudio) {
        this.heading_audio = headingAudio;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Trims surrounding whitespace so that later text comparisons ignore spacing, and stores null
     * unchanged.
     */
    public void setUserAnswer(String userAnswer) {
        if (userAnswer!=null){
            userAnswer=userAnswer.trim();
        }
        this.userAnswer = userAnswer;
    }


    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    /**
     * The value must be non-null because trim is called on it unconditionally.
     */
    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer.trim();
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {

        if (questionImageUri.contains("http://") || questionImageUri.contains("https://") || questionImageUri.contains("file:///")) {
            this.questionImageUri = questionImageUri;
        } else {
            this.questionImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + questionImageUri;
        }

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading_audio);
        dest.writeString(questionImageUri);
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
        dest.writeStringArray(options);
        dest.writeInt(allowUpdate ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
