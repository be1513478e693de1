/*
 * Holds a campaign: its list of exercises, its name and an integer play mode, and lets Android
 * pass all three between components as a Parcel. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them: exercise list, name, then mode.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    public int playMode;
    private ArrayList<Exercise> exerciseData;
    private String campaignName;

    public CampData() {
    }


    public CampData(Parcel in) {
        // The list has to exist before readTypedList fills it, and each element is rebuilt through
        // Exercise.CREATOR.
        exerciseData = new ArrayList<>();
        in.readTypedList(this.exerciseData, Exercise.CREATOR);
        this.campaignName = in.readString();
        this.playMode = in.readInt();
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

    public void setExerciseData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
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
        // This order must stay in step with the Parcel constructor, because changing one side
        // alone shifts every later field.
        dest.writeTypedList(exerciseData);
        dest.writeString(campaignName);
        dest.writeInt(playMode);
    }
}
