/*
 * Packs a campaign's name, its exercise list, an int mode and a video URI string into a Parcel so
 * the data can travel between Android components. The Parcel constructor and writeToParcel must
 * handle the fields in the same order: exercise list, name, mode, then URI.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

	private String campaignName;
	private ArrayList<Exercise> exercises;
	public int campMode;
	private String video_uri;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
	 * would shift every later value. The list is allocated first because readTypedList fills an
	 * existing list rather than returning one.
	 */
	CampData(Parcel source) {
		exercises = new ArrayList<Exercise>();
		source.readTypedList(exercises, Exercise.CREATOR);
		this.campaignName = source.readString();
		this.campMode = source.readInt();
		this.video_uri = source.readString();
	}

	public CampData() {
	}

	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public ArrayList<Exercise> getExercises() {
		return exercises;
	}

	public void setExercises(ArrayList<Exercise> exercises) {
		this.exercises = exercises;
	}

	public int getCampMode() {
		return campMode;
	}

	public void setCampMode(int campMode) {
		this.campMode = campMode;
	}

	public String getVideo_uri() {
		return video_uri;
	}

	public void setVideo_uri(String video_uri) {
		this.video_uri = video_uri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list goes first, and each element is written with Exercise.writeToParcel; the
		// constructor reads it back through Exercise.CREATOR.
		dest.writeTypedList(exercises);
		dest.writeString(campaignName);
		dest.writeInt(campMode);
		dest.writeString(video_uri);
	}

	/**
	 * Parcel uses this public static CREATOR field to rebuild instances, so its name and type must
	 * stay as they are.
	 */
	public static final Creator<CampData> CREATOR = new Creator<CampData>() {

		@Override
		public CampData createFromParcel(Parcel source) {
			return new CampData(source);
		}

		@Override
		public CampData[] newArray(int size) {
			return new CampData[size];
		}

	};

}
