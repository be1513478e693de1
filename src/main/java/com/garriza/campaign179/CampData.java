/*
 * Carries a parsed campaign between components: its exercise list, name and orientation flag. It
 * implements Parcelable so it can travel as an Intent extra. writeToParcel and the Parcel
 * constructor must handle fields in the same order: the exercise list, then the name, then the
 * orientation int.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    private String global_audio_uri;
    private ArrayList<Exercise> exercises;
    private String campaignName;
    /**
     * Orientation flag: 1 requests landscape and 0 requests portrait in MainActivity; the parser
     * stores 0 when is_landscape is absent.
     */
    private int orientaion;

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public CampData(Parcel in) {


        // readTypedList fills an existing list, so the list is created first; each entry is
        // rebuilt through Exercise.CREATOR.
        exercises = new ArrayList<Exercise>();
        in.readTypedList(exercises,Exercise.CREATOR);

        campaignName =in.readString();
        orientaion=in.readInt();
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(this.exercises);
        dest.writeString(this.campaignName);
        dest.writeInt(this.orientaion);
    }
}
