/*
 * Holds a named list of exercises and lets Android carry it between components as a Parcel. The
 * writer and the parcel constructor must handle fields in the same order: the exercise list first,
 * then the name.
 */
package com.garriza.campaign185.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    private ArrayList<Exercise> exercises;
    private String campaignName;

    /**
     * Rebuilds the object from a parcel; the list is created here because readTypedList fills an
     * existing list, with each entry built by the exercise creator.
     */
    CampData(Parcel in) {
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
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

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {


        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        // Returns an array of the size asked for.
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
    }
}
