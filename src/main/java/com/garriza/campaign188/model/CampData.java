/*
 * Holds one campaign's name, heading, mode and exercise list, and carries it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, since a Parcel is read back by position. CREATOR calls that
 * constructor when the object is unpacked.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel source) {
            return new CampData(source);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };
    private String campaignName;
    private String exerciseHeading;
    private int campMode;
    private ArrayList<Exercise> exerciseData;

    private CampData(Parcel in) {
        this.campaignName = in.readString();
        this.exerciseHeading = in.readString();
        this.campMode = in.readInt();
        // The list is created before readTypedList so the unpacked object holds a non-null list,
        // filled with Exercise objects through their CREATOR.
        exerciseData = new ArrayList<>();
        in.readTypedList(exerciseData, Exercise.CREATOR);
    }

    public CampData() {
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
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

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.campaignName);
        dest.writeString(this.exerciseHeading);
        dest.writeInt(this.campMode);
        dest.writeTypedList(this.exerciseData);
    }
}
