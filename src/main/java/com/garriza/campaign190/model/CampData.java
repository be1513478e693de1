/*
 * Holds a campaign name and its exercise list as a Parcelable so they can pass between Android
 * components. writeToParcel and the private Parcel constructor must keep the same order, exercises
 * first and then the name.
 */
package com.garriza.campaign190.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

	private String campaignName;
    private ArrayList<Exercise> exercises;
	public String getCampaignName() {
		return campaignName;
	}
	public ArrayList<Exercise> getExercises() {
		return exercises;
	}
	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public void setExercises(ArrayList<Exercise> exercises) {
		this.exercises = exercises;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(exercises);
		out.writeString(campaignName);
	}

	public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {
		public CampData createFromParcel(Parcel in) {
			return new CampData(in);
		}

		public CampData[] newArray(int size) {
			return new CampData[size];
		}
	};

	private CampData(Parcel in) {
		// The list is created first because readTypedList fills an existing list instead of
		// returning one.
		exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
		campaignName = in.readString();
	}

	public CampData(){}


}
