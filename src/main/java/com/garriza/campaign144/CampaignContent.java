/*
 * Parcelable container for one campaign: its list of Exercise objects and its name, passed to
 * MainActivity as an intent extra. The parcel constructor reads fields in the same order
 * writeToParcel writes them, exercises first and then the name, and both must change together.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {

    private ArrayList<Exercise> exercises;
    private String campaign_name;

    /**
     * Leaves both fields null until the setters are called.
     */
    CampaignContent() {

    }


    CampaignContent(Parcel in) {
        // A fresh list is needed because readTypedList fills an existing list rather than creating
        // one.
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaign_name = in.readString();
    }

    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel in) {
            return new CampaignContent(in);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };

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
}
