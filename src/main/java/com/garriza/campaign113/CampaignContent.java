/*
 * A Parcelable carrying a campaign's exercise list, name and play mode between Android components.
 * writeToParcel writes the list, then the name, then the mode, and the parcel constructor must
 * read them back in that same order.
 */
package com.garriza.campaign113;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable{
	
	private ArrayList<Exercise> exercises;
	private String campaign_name="";
	/**
	 * Public, and also exposed through its getter and setter.
	 */
	public int playMode;
	
	CampaignContent(){}

	CampaignContent(Parcel source) {

		// The list has to exist before readTypedList, which fills the list it is given.
		exercises = new ArrayList<Exercise>();

		source.readTypedList(exercises, Exercise.CREATOR);
		campaign_name = source.readString();
		playMode=source.readInt();

	}

	

	public ArrayList<Exercise> getExercises() {
		return exercises;
	}

	public void setExercises(ArrayList<Exercise> exercises) {
		this.exercises = exercises;
	}

	public String getCampaign_name() {
		return campaign_name;
	}

	public void setCampaign_name(String campaign_name) {
		this.campaign_name = campaign_name;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeTypedList(exercises);
		dest.writeString(campaign_name);
		dest.writeInt(playMode);
		

	}
	
	public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
		@Override
		public CampaignContent createFromParcel(Parcel source) {

			return new CampaignContent(source);
		}

		@Override
		public CampaignContent[] newArray(int size) {

			return new CampaignContent[size];
		}

	};
	
	

}
