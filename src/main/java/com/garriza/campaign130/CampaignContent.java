/*
 * Parcelable holder for one campaign: a list of Exercises groups plus three strings, so the whole
 * campaign can be passed between Android components through a Parcel. writeToParcel writes the
 * list first and then the name, title and audio strings, and the Parcel constructor reads them
 * back in that same order. Both sides must be changed together, or each value is read into the
 * wrong field.
 */
package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable{

	private ArrayList<Exercises> exercises; 
	private String campaign_name, exercise_title, heading_audio; 

	
	/**
	 * Used by CREATOR to rebuild an instance. The list is created empty first because
	 * readTypedList fills a list it is given rather than returning a new one.
	 */
	CampaignContent(Parcel in){
		exercises=new ArrayList<Exercises>();
		in.readTypedList(exercises, Exercises.CREATOR);
		campaign_name = in.readString();
		exercise_title = in.readString();
		heading_audio = in.readString();
	}
	
	/**
	 * Leaves every field null, so getExercises returns null until setExercises is called.
	 */
	CampaignContent(){
	}

	
	/**
	 * @return the exercises
	 */
	public ArrayList<Exercises> getExercises() {
		return exercises;
	}

	/**
	 * @param exercises the exercises to set
	 */
	public void setExercises(ArrayList<Exercises> exercises) {
		this.exercises = exercises;
	}
	
	/**
	 * @return the campaign_name
	 */
	public String getCampaign_name() {
		return campaign_name;
	}

	/**
	 * @param campaign_name the campaign_name to set
	 */
	public void setCampaign_name(String campaign_name) {
		this.campaign_name = campaign_name;
	}

	/**
	 * @return the exercise_title
	 */
	public String getExercise_title() {
		return exercise_title;
	}

	/**
	 * @param exercise_title the exercise_title to set
	 */
	public void setExercise_title(String exercise_title) {
		this.exercise_title = exercise_title;
	}

	/**
	 * @return the heading_audio
	 */
	public String getHeading_audio() {
		return heading_audio;
	}

	/**
	 * @param heading_audio the heading_audio to set
	 */
	public void setHeading_audio(String heading_audio) {
		this.heading_audio = heading_audio;
	}

	public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
		@Override
		public CampaignContent createFromParcel(Parcel inParcel) {
			return new CampaignContent(inParcel);
		}
	
		@Override
		public CampaignContent[] newArray(int size) {
			return new CampaignContent[size];
		}
	};
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(exercises);
		dest.writeString(campaign_name);
		dest.writeString(exercise_title);
		dest.writeString(heading_audio);
	}

}
