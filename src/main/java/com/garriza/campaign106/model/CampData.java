/*
 * Carries one campaign between Android components as a Parcelable: a heading, the exercise list,
 * the campaign name and a play mode. The Parcel constructor rebuilds the fields in the same order
 * that writeToParcel writes them. CREATOR lets the platform call that constructor when it unpacks
 * an Intent extra or a Bundle.
 */
package com.garriza.campaign106.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable{


    private String exerciseHeading, campaignName;
    private ArrayList<Exercise> exerciseData;
    public int playMode;


    /**
     * The list must exist before readTypedList fills it. Reads follow the order of writeToParcel,
     * so changing only one of the two methods shifts every later field.
     */
    public CampData(Parcel in) {
        exerciseData=new ArrayList<>();
        exerciseHeading = in.readString();
        in.readTypedList(exerciseData, Exercise.CREATOR);
        campaignName=in.readString();
        playMode=in.readInt();
    }

    /**
     * Leaves exerciseData null until setExerciseData is called.
     */
    public CampData(){

    }

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    public ArrayList<Exercise> getExerciseData() {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> data) {
        this.exerciseData = data;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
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
        dest.writeString(exerciseHeading);
        dest.writeTypedList(exerciseData);
        dest.writeString(campaignName);
        dest.writeInt(playMode);
    }
}
