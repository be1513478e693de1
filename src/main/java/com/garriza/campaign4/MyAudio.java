/*
 * A Parcelable holder for an audio's display name and file path, so it can be passed as an Intent
 * extra. The Parcel constructor reads the two strings in the order writeToParcel writes them, name
 * then path, and CREATOR rebuilds instances through that constructor.
 */
package com.garriza.campaign4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio of a PLAY_AUDIO campaign: its name and the path of the sound file on disk.
 */
public class MyAudio implements Parcelable {

    private String name;
    private String audioPath;

    public MyAudio() {
    }

    /**
     * Swapping the read or write order would put the path into name and the name into the path.
     */
    protected MyAudio(Parcel in) {
        name = in.readString();
        audioPath = in.readString();
    }

    public static final Creator<MyAudio> CREATOR = new Creator<MyAudio>() {
        @Override
        public MyAudio createFromParcel(Parcel in) {
            return new MyAudio(in);
        }

        @Override
        public MyAudio[] newArray(int size) {
            return new MyAudio[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(audioPath);
    }
}
