/*
 * Root Parcelable of a campaign, holding its exercises, name and play mode. writeToParcel flattens
 * the whole exercise list with writeTypedList, each exercise writing itself. The Parcel
 * constructor rebuilds the list through Exercise.CREATOR, reading the fields in the same order.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable root holding the campaign name, its play mode and its exercises.
 */
public class CampData implements Parcelable {

    private ArrayList<Exercise> exercises;
    private String campaignName;
    private int playMode;

    public CampData() {
    }

    /**
     * Reads in the same order writeToParcel writes: exercises, name, play mode.
     */
    CampData(Parcel in) {
        // readTypedList appends into a supplied list, so the list is created first; an exercise
        // list written out as null comes back empty.
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        playMode = in.readInt();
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

    /**
     * playMode has only a setter here, but its value still crosses the Parcel as an int.
     */
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(playMode);
    }
}
