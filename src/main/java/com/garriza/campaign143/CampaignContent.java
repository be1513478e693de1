/*
 * Bundles a campaign's name with its ordered list of exercises so the whole campaign can travel
 * inside an Intent as a Parcelable. Each Exercise is flattened through its own CREATOR, and the
 * parcel layout is the list followed by the name.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaign_name;

    /**
     * Reads the list before the name, matching writeToParcel. The list is created here because
     * readTypedList fills an existing list.
     */
    CampaignContent(Parcel in) {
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
}
