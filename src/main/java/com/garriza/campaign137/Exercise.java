/*
 * Carries one page's list of ColorQuestions through a Parcel. writeToParcel writes it as a typed
 * list, and the parcel constructor rebuilds it with ColorQuestions.CREATOR. The no-argument
 * constructor leaves the list null until setColorQuestion is called.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One exercise page: the colours offered in its grid.
 */
public class Exercise implements Parcelable {
    private ArrayList<ColorQuestions> colorQuestion;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        // The read order must match writeToParcel.
        colorQuestion = in.createTypedArrayList(ColorQuestions.CREATOR);
    }

    public ArrayList<ColorQuestions> getColorQuestion() {
        return colorQuestion;
    }

    public void setColorQuestion(ArrayList<ColorQuestions> colorQuestion) {
        this.colorQuestion = colorQuestion;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(colorQuestion);
    }
}
