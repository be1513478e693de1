/*
 * Describes one campaign page as a Parcelable: image and audio addresses, background sound,
 * animation codes and repeat count, and text with its animation and color. The parcel constructor
 * and writeToParcel must use the same field order. The image and audio setters turn relative paths
 * into full addresses using the base held in DataHolder. The fields are public, so assigning them
 * directly skips that resolution.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {

    public String imageUri;
    public String audioUri;
    public String backgroundSoundUri;
    public int backgroundImageAnimation;
    public int animationRepeat;
    public String text;
    public int textAnimationType;
    public String textColor;


    /**
     * Order here must match writeToParcel exactly: three strings, two ints, a string, an int, a
     * string.
     */
    public Exercise(Parcel in) {
        imageUri = in.readString();
        audioUri = in.readString();
        backgroundSoundUri = in.readString();
        backgroundImageAnimation=in.readInt();
        animationRepeat=in.readInt();
        text = in.readString();
        textAnimationType =in.readInt();
        textColor =in.readString();
    }

    public Exercise() {

    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        if (imageUri != null) {
            if (imageUri.contains("http://") || imageUri.contains("https://") || imageUri.contains("file:///")) {
                this.imageUri = imageUri;

            } else if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + imageUri;
            } else {
                this.imageUri = "file:///" + DataHolder.getInstance().getBaseUri()  + imageUri;
            }
        } else {
            this.imageUri = imageUri;
        }
    }

    public String getAudioUri() {
        return audioUri;
    }

    public void setAudioUri(String audioUri) {
        if (audioUri != null) {
            if (audioUri.contains("http")) {
                this.audioUri = audioUri;
            } else {
                this.audioUri = DataHolder.getInstance().getBaseUri() + audioUri;
            }
        } else {
            this.audioUri = audioUri;
        }
    }

    public String getBackgroundSoundUri() {
        return backgroundSoundUri;
    }

    public void setBackgroundSoundUri(String backgroundSoundUri) {
        this.backgroundSoundUri = backgroundSoundUri;
    }

    public void setBackgroundImageAnimation(int backgroundImageAnimation) {
        this.backgroundImageAnimation = backgroundImageAnimation;
    }

    public int getBackgroundImageAnimation() {
        return backgroundImageAnimation;
    }

    public int getAnimationRepeat() {
        return animationRepeat;
    }

    public void setAnimationRepeat(int animationRepeat) {
        this.animationRepeat = animationRepeat;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextAnimationType() {
        return textAnimationType;
    }

    public void setTextAnimationType(int textAnimationType) {
        this.textAnimationType = textAnimationType;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public static Parcelable.Creator<Exercise> CREATOR =
            new Parcelable.Creator<Exercise>() {
                public Exercise[] newArray(int size) {
                    return new Exercise[size];
                }

                public Exercise createFromParcel(Parcel in) {
                    return new Exercise(in);
                }
            };

    /**
     * Write order is what the parcel constructor reads back; changing one side without the other
     * corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUri);
        dest.writeString(audioUri);
        dest.writeString(backgroundSoundUri);
        dest.writeInt(backgroundImageAnimation);
        dest.writeInt(animationRepeat);
        dest.writeString(text);
        dest.writeInt(textAnimationType);
        dest.writeString(textColor);



    }

    @Override
    public int describeContents() {
        return 0;
    }
}
