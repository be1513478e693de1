/*
 * Holds a campaign's name and its exercises and carries them inside an Intent as a Parcelable,
 * with Exercise.CREATOR rebuilding each exercise.
 */
package com.garriza.campaign103;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {

    private ArrayList<Exercise> exercises;
    private String campaign_name;

    /**
     * Reads in the same order writeToParcel writes, exercises first and then the name; changing
     * one order without the other corrupts the data.
     */
    CampaignContent(Parcel parcel) {

        exercises = new ArrayList<>();

        parcel.readTypedList(exercises, Exercise.CREATOR);

        campaign_name = parcel.readString();

    }

    /**
     * Leaves exercises null until setExercises is called, as the parser does.
     */
    CampaignContent() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(exercises);
        dest.writeString(campaign_name);
    }

    //Decode campaign content
    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }

        @Override
        public CampaignContent createFromParcel(Parcel source) {
            return new CampaignContent(source);
        }
    };
}
