/*
 * Holds a parsed campaign (its name, play mode and list of exercises) and carries it between
 * Android components as a Parcelable. writeToParcel writes the exercise list, then the name, then
 * the play mode. The parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;
    public int playMode;

    /**
     * Rebuilds the object from a parcel. The list is created here because readTypedList fills a
     * list it is given rather than returning a new one.
     */
    CampData(Parcel source) {
        exercises = new ArrayList<Exercise>();
        source.readTypedList(exercises, Exercise.CREATOR);
        campaignName = source.readString();
        playMode = source.readInt();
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
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(playMode);
    }

    /**
     * Lets Android recreate CampData from a parcel, for example when it is read back as an intent
     * extra.
     */
    public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {

        @Override
        public CampData createFromParcel(Parcel source) {
            return new CampData(source);
        }

        @Override
        public CampData[] newArray(int size) {
            // Returns an array of the size asked for.
            return new CampData[size];
        }
    };

}
