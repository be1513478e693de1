/*
 * Carries one campaign's name, play mode and list of exercises between Android components as a
 * Parcelable. writeToParcel writes the exercises, then the name, then the play mode, and the
 * Parcel constructor reads them back in that same order, so the two must be changed together.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    private String campaignName;
    public int playMode;
    private ArrayList<Exercise> exercises;

    /**
     * Reached through CREATOR. readTypedList fills the list passed to it, so an empty list is
     * created first and each Exercise is rebuilt by Exercise.CREATOR.
     */
    CampData(Parcel parcel) {
        this.exercises = new ArrayList<Exercise>();
        parcel.readTypedList(this.exercises, Exercise.CREATOR);
        this.campaignName= parcel.readString();
        this.playMode=parcel.readInt();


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
        dest.writeTypedList(this.exercises);
        dest.writeString(this.campaignName);
        dest.writeInt(this.playMode);
    }

    public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {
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
