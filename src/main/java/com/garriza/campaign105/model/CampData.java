/*
 * Holds one campaign (a name, a list of exercises, a column count and a play mode) and carries it
 * between Android components as a Parcelable. writeToParcel writes the exercise list, column
 * count, name and play mode in that order, and the parcel constructor reads them back in the same
 * order. CREATOR passes each incoming parcel to that constructor.
 */
package com.garriza.campaign105.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public  class CampData implements Parcelable
{
    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    private int columnCount;

    /**
     * Unlike the other fields, this one is public, so it can also be changed without going through
     * setPlayMode.
     */
    public int playMode;

    /**
     * Each read must line up with the matching write in writeToParcel, because swapping any two
     * would shift every field after them.
     */
    public CampData(Parcel in) {
        // readTypedList fills a list that already exists, so the list is created first.
        exerciseData = new ArrayList<>();
        in.readTypedList(exerciseData, Exercise.CREATOR);
        columnCount = in.readInt();
        campaignName = in.readString();
        playMode=in.readInt();
    }
   /**
    * This constructor leaves exerciseData null until setExerciseData is called.
    */
   public CampData(){}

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

    public String getCampaignName()
    {
        return campaignName;
    }

    public void setCampaignName(String campaignName)
    {
        this.campaignName = campaignName;
    }

    public ArrayList<Exercise> getExerciseData()
    {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> exerciseData)
    {
        this.exerciseData = exerciseData;
    }


    public int getPlayMode()
    {
        return playMode;
    }

    public void setPlayMode(int playMode)
    {
        this.playMode = playMode;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exerciseData);
        dest.writeInt(columnCount);
        dest.writeString(campaignName);
        dest.writeInt(playMode);
    }
}
