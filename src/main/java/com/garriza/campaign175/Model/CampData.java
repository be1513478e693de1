/*
 * Carries a campaign's name and its exercise list between Android components by flattening both
 * into a Parcel and rebuilding them through CREATOR. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, list first and name second, so adding a field means
 * changing both at once.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;

    CampData(Parcel in) {
        exercises = new ArrayList<Exercise>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
    }

    /**
     * Leaves exercises null until setExercises is called, unlike the Parcel path, which always
     * builds a list.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
    }
}
