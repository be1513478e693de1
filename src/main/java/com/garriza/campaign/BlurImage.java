/*
 * Campaign subtype that adds a blurred image URL and a clean image URL. It sends them through an
 * Android Parcel after the base Campaign fields. The Parcel constructor and writeToParcel must
 * keep the same order: base fields, then imageUrlBlur, then imageUrlClean.
 */
package com.garriza.campaign;

import android.os.Parcel;

public class BlurImage extends Campaign {
    private  String imageUrlBlur;
    private String imageUrlClean;

    public BlurImage() {
    }

    /**
     * The base fields are read first, matching writeToParcel, which writes super's fields first.
     */
    protected BlurImage(Parcel in) {
        super(in);
        // The read order must match the two writeString calls in writeToParcel; swapping them
        // would swap the blurred and clean URLs.
        imageUrlBlur = in.readString();
        imageUrlClean = in.readString();
    }

    /**
     * A BlurImage gets its own CREATOR so Parcel rebuilds it with both URL fields, not as a plain
     * Campaign.
     */
    public static final Creator<BlurImage> CREATOR = new Creator<BlurImage>() {
        @Override
        public BlurImage createFromParcel(Parcel in) {
            return new BlurImage(in);
        }

        @Override
        public BlurImage[] newArray(int size) {
            return new BlurImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrlBlur);
        dest.writeString(imageUrlClean);
    }

    public String getImageUrlBlur ()
    {
        return imageUrlBlur;
    }

    public String getImageUrlClean ()
    {
        return imageUrlClean;
    }


    @Override
    public String toString() {
        return "BlurImage{" +
                "imageUrlBlur='" + imageUrlBlur + '\'' +
                ", imageUrlClean='" + imageUrlClean + '\'' +
                '}';
    }
}
