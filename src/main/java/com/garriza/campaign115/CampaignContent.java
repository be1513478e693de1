/*
 * Holds one parsed campaign (its name, its title, the answer options shared by all exercises and
 * the list of exercises) and carries it between activities as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: exercise list, name, title,
 * options.
 */
package com.garriza.campaign115;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable{
	private ArrayList<Exercise> exercises;
	private String campaign_name;
	private String exercise_title;
	private ArrayList<String> options;
	/**
	 * Both lists are created first because readTypedList and readStringList fill an existing list.
	 * The reads must keep the write order, or every later field is read from the wrong slot.
	 */
	CampaignContent(Parcel in){
		exercises=new ArrayList<Exercise>();
		options=new ArrayList<String>();
		in.readTypedList(exercises,Exercise.CREATOR);
		this.campaign_name=in.readString();
		this.exercise_title=in.readString();
		in.readStringList(this.options);
	}
	
	/**
	 * Used by the parser. Both lists stay null until the setters run.
	 */
	CampaignContent(){
		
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
	public String getExercise_title() {
		return exercise_title;
	}
	public void setExercise_title(String exercise_title) {
		this.exercise_title = exercise_title;
	}
	public ArrayList<String> getOptions() {
		return options;
	}
	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}
	public static final Parcelable.Creator<CampaignContent> CREATOR 
	= new Parcelable.Creator<CampaignContent>() {
		public CampaignContent createFromParcel(Parcel in) {
			return new CampaignContent(in);
		}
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
		// These four writes define the parcel layout that the Parcel constructor reads back.
		dest.writeTypedList(exercises);
		dest.writeString(campaign_name);
		dest.writeString(exercise_title);
		dest.writeStringList(options);
	}



}
