/*
 * Wraps the list of Exercise items for one page so it can travel in a Parcel. writeToParcel writes
 * it as a typed list, and the parcel constructor reads it back through Exercise.CREATOR.
 */
package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of the campaign: the image pairs to be matched on it.
 */
public class Exercises implements Parcelable {

	private ArrayList<Exercise> exercises;

	Exercises(Parcel in) {
		// readTypedList fills an existing list, so the list has to be created first.
		exercises = new ArrayList<Exercise>();
		in.readTypedList(exercises, Exercise.CREATOR);
	}

	Exercises() {
	}

	public ArrayList<Exercise> getExercises() {
		return exercises;
	}

	public void setExercises(ArrayList<Exercise> exercises) {
		this.exercises = exercises;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(exercises);
	}

	public static final Creator<Exercises> CREATOR = new Creator<Exercises>() {
		@Override
		public Exercises createFromParcel(Parcel inParcel) {
			return new Exercises(inParcel);
		}

		@Override
		public Exercises[] newArray(int size) {
			return new Exercises[size];
		}
	};
}
