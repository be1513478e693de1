/*
 * Describes one playable exercise and moves it between components as a Parcel. MenuModel and Child
 * parcel lists of it through Exercise.CREATOR. The Parcel constructor and writeToParcel share one
 * order: title, section id, play button type, url.
 */
package com.garriza.model.menuListModule;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One exercise of a tag menu: its title, the campaign section it plays, the play button type and
 * the file url of the section.
 */
public class Exercise implements Parcelable {
    private String title;
    /**
     * Stays 0 until setSection_ID runs.
     */
    private int section_ID;
    private int playButtonType;
    private String url;

    public Exercise() {
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected Exercise(Parcel in) {
        title = in.readString();
        section_ID = in.readInt();
        playButtonType = in.readInt();
        url = in.readString();
    }

    /**
     * Used by createTypedArrayList in MenuModel and Child, so it must keep the name CREATOR and
     * stay public and static.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSection_ID() {
        return section_ID;
    }

    public void setSection_ID(int section_ID) {
        this.section_ID = section_ID;
    }

    public int getPlayButtonType() {
        return playButtonType;
    }

    public void setPlayButtonType(int playButtonType) {
        this.playButtonType = playButtonType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Two ints sit between the strings, so swapping these two writes without the matching
        // reads would silently exchange the section and button values.
        dest.writeInt(section_ID);
        dest.writeInt(playButtonType);
        dest.writeString(url);
    }
}
