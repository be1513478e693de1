/*
 * Bundles a campaign's exercises, name and two int mode values into a Parcelable so the whole
 * campaign can travel in an Intent extra to the next screen. writeToParcel writes exercises, name,
 * playMode, then ShowAndOnTestMode, and the Parcel constructor reads them back in that exact
 * sequence. Reordering or adding a field in one place but not the other shifts every later read.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaign_name;
    public int playMode;
    public int ShowAndOnTestMode;

    CampaignContent(Parcel in) {
        exercises = new ArrayList<Exercise>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaign_name = in.readString();
        playMode = in.readInt();
        ShowAndOnTestMode = in.readInt();
    }

    /**
     * Package-private and empty, so exercises stays null and both ints stay 0 until their setters
     * run.
     */
    CampaignContent() {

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

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getShowAndOnTestMode() {
        return ShowAndOnTestMode;
    }

    public void setShowAndOnTestMode(int showAndOnTestMode) {
        ShowAndOnTestMode = showAndOnTestMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaign_name);
        // The ints follow the string here so that their order lines up with the reads in the
        // Parcel constructor.
        dest.writeInt(playMode);
        dest.writeInt(ShowAndOnTestMode);
    }
}
