/*
 * Holds one clue: its number, its text, an image location and two click counters. Clues travel
 * inside an Exercise through a Parcel. setClue_image turns a bare path into a file URI under the
 * base location held by DataHolder, and leaves any value that already names a scheme as it is.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign109.DataHolder;

public class Clue implements Parcelable {
    private String clue_no;
    private String clue_text;
    private String clue_image;
    /**
     * Both counters start at zero for a clue built with the empty constructor. The Parcel
     * constructor overwrites them with the values that were written.
     */
    private int click_position = 0;
    private int click_reset = 0;

    public Clue() {
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them, with the two strings
     * first and the two ints last.
     */
    Clue(Parcel in) {
        clue_no = in.readString();
        clue_text = in.readString();
        clue_image = in.readString();
        this.click_position = in.readInt();
        this.click_reset = in.readInt();
    }

    public static final Creator<Clue> CREATOR = new Creator<Clue>() {
        @Override
        public Clue createFromParcel(Parcel in) {
            return new Clue(in);
        }

        @Override
        public Clue[] newArray(int size) {
            return new Clue[size];
        }
    };

    public int getClick_reset() {
        return click_reset;
    }

    public void setClick_reset(int click_reset) {
        this.click_reset = click_reset;
    }

    public int getClick_position() {
        return click_position;
    }

    public void setClick_position(int click_position) {
        this.click_position = click_position;
    }

    public String getClue_image() {
        return clue_image;
    }

    public void setClue_image(String image) {
        if (image != null && !(image.contains("http://") || image.contains("https://") || image.contains("file:///")))
            this.clue_image = "file:///" + DataHolder.getInstance().getBaseUri() + image;
        else
            this.clue_image = image;

    }

    public String getClue_no() {
        return clue_no;
    }

    public void setClue_no(String clue_no) {
        this.clue_no = clue_no;
    }

    public String getClue_text() {
        return clue_text;
    }

    public void setClue_text(String clue_text) {
        this.clue_text = clue_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field.
        dest.writeString(this.clue_no);
        dest.writeString(this.clue_text);
        dest.writeString(this.clue_image);
        dest.writeInt(this.click_position);
        dest.writeInt(this.click_reset);
    }
}
