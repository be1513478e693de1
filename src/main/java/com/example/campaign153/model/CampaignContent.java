/*
 * Carries a campaign's exercise list, name, global timer status and play mode between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: the typed exercise list, then the name, then the two ints. Changing the order on only one
 * side misreads every later field.
 */
package com.example.campaign153.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaign_name;
    private int global_timer_status;
    public int playMode;

    /**
     * Rebuilds the object from a parcel written by writeToParcel. The list is created first
     * because readTypedList fills an existing list using Exercise.CREATOR.
     */
    public CampaignContent(Parcel in) {
        this.exercises = new ArrayList<Exercise>();
        in.readTypedList(this.exercises, Exercise.CREATOR);
        this.campaign_name = in.readString();
        global_timer_status = in.readInt();
        playMode = in.readInt();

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
    /**
     * Leaves exercises null until setExercises is called.
     */
    public CampaignContent(){}

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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

    public int getGlobal_timer_status() {
        return global_timer_status;
    }

    public void setGlobal_timer_status(int global_timer_status) {
        this.global_timer_status = global_timer_status;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(exercises);
        parcel.writeString(campaign_name);
        parcel.writeInt(global_timer_status);
        parcel.writeInt(playMode);
    }
}
