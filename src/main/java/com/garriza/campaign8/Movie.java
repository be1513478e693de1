/*
 * A Parcelable wrapper for one movie path, so a video can be handed to another screen in an
 * Intent. The Parcel constructor reads back the single string that writeToParcel writes, and
 * CREATOR builds Movie instances and arrays from parcels.
 */
package com.garriza.campaign8;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video to play full screen: the path (or URI) of the movie file.
 */
public class Movie implements Parcelable {

    private String moviePath;

    public Movie() {
    }

    protected Movie(Parcel in) {
        moviePath = in.readString();
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public String getMoviePath() {
        return moviePath;
    }

    public void setMoviePath(String moviePath) {
        this.moviePath = moviePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moviePath);
    }
}
