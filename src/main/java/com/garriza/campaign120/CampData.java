/*
 * Bundles the exercise type, campaign name, heading and exercise list that CampaignLauncher passes
 * to the Campp120 activity as an Intent extra. writeToParcel writes the fields as type, name,
 * heading, list, and the Parcel constructor reads them back in that same order.
 */
package com.garriza.campaign120;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable{

	private  String exerciseHeading;
	private String exerciseType;
	private String campaignName;
	private ArrayList<Exercise> exerciseData;
	
	/**
	 * The list is allocated before the heading is read but filled only after it, so the read order
	 * still matches the writer's order of type, name, heading, list.
	 */
	public CampData(Parcel source) {
		exerciseType = source.readString();
		campaignName = source.readString();
		exerciseData = new ArrayList<Exercise>(); 
		exerciseHeading = source.readString();
		// Each element is rebuilt through Exercise.createFromParcel and added to the list
		// allocated above.
		source.readTypedList(exerciseData, Exercise.CREATOR);
	}
	
	public CampData() {

	}

	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public String getExerciseType() {
		return exerciseType;
	}

	public void setExerciseType(String exerciseType) {
		this.exerciseType = exerciseType;
	}

	public ArrayList<Exercise> getExerciseData() {
		return exerciseData;
	}

	public void setExerciseData(ArrayList<Exercise> exerciseData) {
		this.exerciseData = exerciseData;
	}

	public String getExerciseHeading() {
		return exerciseHeading;
	}

	public void setExerciseHeading(String exerciseHeading) {
		this.exerciseHeading = exerciseHeading;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(exerciseType);
		dest.writeString(campaignName);
		dest.writeString(exerciseHeading);
		// The list must be written last because the constructor reads it after the three strings.
		dest.writeTypedList(exerciseData);
	}
	
/**
 * Parcel finds this public static CREATOR when unpacking the Intent extra in Campp120.
 */
public static final Parcelable.Creator<CampData> CREATOR=new Parcelable.Creator<CampData>(){
		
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
