/*
 * Carries one exercise (heading text, heading audio reference, its question list and a checked
 * flag) through an Android Parcel. The Parcel constructor and writeToParcel are two halves of one
 * format and must list the fields in the same order and with the same types. CREATOR is the entry
 * point that the platform and readTypedList use to rebuild an instance from that format.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable exercise: its heading text and audio, its questions and whether it has been checked.
 */
public class Exercise implements Parcelable {

    private String aboutExercise;
    private String heading_audio;
    private ArrayList<Question> questions;
    private boolean isChecked;

    public Exercise() {
    }

    /**
     * Reads in the same order writeToParcel writes: heading, audio, questions, checked flag.
     */
    Exercise(Parcel in) {
        aboutExercise = in.readString();
        heading_audio = in.readString();
        // readTypedList fills a list it is given, so one is created first; a null list written by
        // writeTypedList reads back as this empty list.
        questions = new ArrayList<Question>();
        in.readTypedList(questions, Question.CREATOR);
        // The flag travels as an int, and only 1 reads back as true.
        isChecked = in.readInt() == 1;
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

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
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
        dest.writeString(aboutExercise);
        dest.writeString(heading_audio);
        dest.writeTypedList(questions);
        dest.writeInt(isChecked ? 1 : 0);
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {

        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
