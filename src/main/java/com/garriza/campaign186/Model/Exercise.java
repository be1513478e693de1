/*
 * Bundles an exercise's question list, sub-question list, a descriptive string and a size count,
 * and makes the bundle Parcelable so it can travel in Intents or saved state. The lists are
 * written with writeTypedList, so Question and SubQuestions must be Parcelable and supply
 * CREATORs. The Parcel constructor mirrors writeToParcel field by field.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Model class for Exercise.
 */
public class Exercise implements Parcelable {
    /**
     * Stored on its own; nothing here keeps it equal to questions.size().
     */
    private int exerciseSize;
    private ArrayList<Question> questions;
    private ArrayList<SubQuestions> subQuestions;

    private String aboutExercise;

    public Exercise() {

    }

    /**
     * The reads must follow the write order: questions, subQuestions, aboutExercise, then
     * exerciseSize. Each list is created empty before readTypedList fills it.
     */
    public Exercise(Parcel parcel)
    {
        questions = new ArrayList<>();
        parcel.readTypedList(questions,Question.CREATOR);
        subQuestions = new ArrayList<>();
        parcel.readTypedList(subQuestions,SubQuestions.CREATOR);
        aboutExercise = parcel.readString();
        exerciseSize = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(questions);
        parcel.writeTypedList(subQuestions);
        parcel.writeString(aboutExercise);
        parcel.writeInt(exerciseSize);
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel parcel) {
            return new Exercise(parcel);
        }

        @Override
        public Exercise[] newArray(int i) {
            return new Exercise[i];
        }
    };

    public int getExerciseSize() {
        return exerciseSize;
    }

    public void setExerciseSize(int exerciseSize) {
        this.exerciseSize = exerciseSize;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }


    public void setQuestions(ArrayList<Question> questions) {

        this.questions = questions;

    }

    public ArrayList<SubQuestions> getSubQuestions() {
        return subQuestions;
    }




    public void setSubQuestions(ArrayList<SubQuestions> subQuestions) {

        this.subQuestions = subQuestions;
    }

}
