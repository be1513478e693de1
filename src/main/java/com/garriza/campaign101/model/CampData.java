/*
 * Parcelable holder for a parsed campaign: its exercise list, campaign name and play mode.
 * writeToParcel writes the name, then the play mode, then the exercises as a typed list, and the
 * Parcel constructor must read them back in that same order.
 */
package com.garriza.campaign101.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable 
{

	/**
	 * Stays null until setExerciseData is called; Parser leaves it null when any question fails to
	 * parse.
	 */
	private ArrayList<Exercise> exerciseData;
	public int playMode;
	private String campaignName;

	public ArrayList<Exercise> getExerciseData() 
	{
		return exerciseData;
	}
	
	public void setExerciseData(ArrayList<Exercise> exerciseData) 
	{
		this.exerciseData = exerciseData;
	}
		
	
	/**
	 * Reads the fields in the order writeToParcel writes them; a change to one method needs the
	 * same change to the other.
	 */
	public CampData(Parcel p)
	{
		campaignName = p.readString();
		playMode = p.readInt();
		
		exerciseData = new ArrayList<Exercise>();
		// Each exercise is rebuilt through Exercise.CREATOR.
		p.readTypedList(exerciseData, Exercise.CREATOR);
	}
	
	public CampData()
	{
		
	}

	public String getCampaignName() 
	{
		return campaignName;
	}

	public void setCampaignName(String campaignName) 
	{
		this.campaignName = campaignName;
	}
	
	
	public int getPlayMode()
	{
		return playMode;
	}
	
	public void setPlayMode(int playmode)
	{
		this.playMode = playmode;
	}

	@Override
	public int describeContents()
	{
	   return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(campaignName);
		dest.writeInt(playMode);
		dest.writeTypedList(exerciseData);
	}
	
	public static final Parcelable.Creator<CampData> CREATOR
    = new Parcelable.Creator<CampData>() {
	public CampData createFromParcel(Parcel in) 
	{
	    return new CampData(in);
	}
	
	public CampData[] newArray(int size) 
	{
	    return new CampData[size];
	}
	};
	
	
	

	

}
