/*
 * Parcelable carrier for a parsed campaign: the exercise heading, the Exercise list, the campaign
 * name and the play mode, so the whole campaign can travel as one Intent extra. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because CREATOR relies on that
 * constructor to rebuild the object.
 */
package com.garriza.campaign108.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This class CampData Object are generated in parser class of json data.
 * and passed to main activity as extra
 */
public class CampData implements Parcelable {

    private String exerciseHeading;
    private ArrayList<Exercise> exerciseData;
    private String campaignName;
    public int playMode;


    /**
     * Reads the heading, the typed exercise list, the name, then the play mode, matching
     * writeToParcel; a new list is always allocated, so exerciseData is non-null after
     * unparcelling.
     */
    public CampData(Parcel in) {
        this.exerciseHeading = in.readString();
        this.exerciseData = new ArrayList<Exercise>();
        in.readTypedList(exerciseData, Exercise.CREATOR);
        this.campaignName = in.readString();
        this.playMode = in.readInt();
    }

    public static final Parcelable.Creator<CampData> CREATOR
            = new Parcelable.Creator<CampData>() {
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };
    /**
     * Leaves the strings and the list null and playMode 0 until the setters run.
     */
    public CampData() {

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

    /**
     * This order is the wire format; reordering or adding a field means changing the Parcel
     * constructor as well.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(exerciseHeading);
        parcel.writeTypedList(exerciseData);
        parcel.writeString(campaignName);
        parcel.writeInt(playMode);
    }

}
