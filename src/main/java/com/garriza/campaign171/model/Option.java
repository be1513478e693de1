package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign171.DataHolder;

/**
 * Parcelable option of a question: its text, its image and whether it has been checked.
 */
public class Option implements Parcelable {

    private String optionText;
    private String optionImage;
    private boolean isChecked;

    public Option() {
    }

    /**
     * Reads in the same order writeToParcel writes: text, image, checked flag.
     */
    Option(Parcel in) {
        optionText = in.readString();
        optionImage = in.readString();
        isChecked = in.readInt() == 1;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionImage() {
        return optionImage;
    }

    /**
     * A relative path is resolved against the base URI, as for the question image.
     */
    public void setOptionImage(String optionImage) {
        if (optionImage != null && !optionImage.contains("http://") && !optionImage.contains("https://") && !optionImage.contains("file:///"))
            this.optionImage = "file:///" + DataHolder.getInstance().getBaseUri() + optionImage;
        else
            this.optionImage = optionImage;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionText);
        dest.writeString(optionImage);
        dest.writeInt(isChecked ? 1 : 0);
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {

        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
