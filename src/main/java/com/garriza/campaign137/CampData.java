/*
 * Parcelable holder for a campaign name and its list of Exercise items; CampaignLauncher puts it
 * into the launching intent under "camp_data". writeToParcel and the Parcel constructor must use
 * the same order, name first and then the typed list. A null list is written as length -1 and read
 * back as null.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private String campaignName;
    private ArrayList<Exercise> exerciseData;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.campaignName);
        dest.writeTypedList(exerciseData);
    }

    protected CampData(Parcel in) {
        this.campaignName = in.readString();
        this.exerciseData = in.createTypedArrayList(Exercise.CREATOR);
    }
}
