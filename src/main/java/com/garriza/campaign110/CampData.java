/*
 * Carries one campaign between components as a Parcelable: its exercise list, name, orientation
 * number and a global audio address. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any added field must go into both at the same position. The audio
 * setter resolves relative paths against the base address held in DataHolder, so that base must be
 * set before the setter is called.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    private ArrayList<Exercise> exercises;
    private int orientaion;
    private String global_audio_uri;

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    private String campaignName;

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    /**
     * Read order must mirror writeToParcel (list, name, orientation, audio); a mismatch would
     * shift every later value.
     */
    public CampData(Parcel in) {
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        orientaion = in.readInt();
        global_audio_uri = in.readString();
    }

    public String getGlobal_audio_uri() {
        return global_audio_uri;
    }

    /**
     * A value containing http is kept as is. Any other value is appended to the base address with
     * no separator, so base "files/camp/" and "intro.mp3" give "files/camp/intro.mp3". Null stays
     * null.
     */
    public void setGlobal_audio_uri(String global_audio_uri) {
        if (global_audio_uri != null) {
            if (global_audio_uri.contains("http")) {
                this.global_audio_uri = global_audio_uri;
            } else {
                this.global_audio_uri = DataHolder.getInstance().getBaseUri() + global_audio_uri;
            }
        } else {
            this.global_audio_uri = global_audio_uri;
        }
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public CampData() {

    }


    public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel source) {
            return new CampData(source);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(orientaion);
        dest.writeString(global_audio_uri);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
