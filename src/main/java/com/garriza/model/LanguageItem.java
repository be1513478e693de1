/*
 * Carries one language entry, made of two names and three int flags, to and from a Parcel. CREATOR
 * calls the Parcel constructor, which reads the five values in the exact order writeToParcel
 * writes them. That order is both strings first, then the popular, Indian and deleted flags.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageItem implements Parcelable {
    private String actualFlagName, flagDisplayName;
    /**
     * The three flags are plain ints that start at 0, and no value is checked, so any int is
     * stored and written as is.
     */
    private int is_popular_language = 0;
    private int is_indian_language = 0;
    private int language_isDeleted = 0;

    /**
     * The reads must follow writeToParcel exactly. All three flags are ints, so swapping two reads
     * would move one flag's value into another with no error raised.
     */
    public LanguageItem(Parcel in) {
        actualFlagName = in.readString();
        flagDisplayName = in.readString();
        is_popular_language = in.readInt();
        is_indian_language = in.readInt();
        language_isDeleted = in.readInt();

    }


    public static final Creator<LanguageItem> CREATOR = new Creator<LanguageItem>() {
        @Override
        public LanguageItem createFromParcel(Parcel in) {
            return new LanguageItem(in);
        }

        @Override
        public LanguageItem[] newArray(int size) {
            return new LanguageItem[size];
        }
    };

    public String getActualFlagName() {
        return actualFlagName;
    }

    public void setActualFlagName(String actualFlagName) {
        this.actualFlagName = actualFlagName;
    }

    public String getFlagDisplayName() {
        return flagDisplayName;
    }

    public void setFlagDisplayName(String flagDisplayName) {
        this.flagDisplayName = flagDisplayName;
    }

    public int getIs_popular_language() {
        return is_popular_language;
    }

    public void setIs_popular_language(int is_popular_language) {
        this.is_popular_language = is_popular_language;
    }

    public int getIs_indian_language() {
        return is_indian_language;
    }

    public void setIs_indian_language(int is_indian_language) {
        this.is_indian_language = is_indian_language;
    }

    public int getLanguage_isDeleted() {
        return language_isDeleted;
    }

    public void setLanguage_isDeleted(int language_isDeleted) {
        this.language_isDeleted = language_isDeleted;
    }


    /**
     * Leaves both names null and all three flags at 0 until the setters fill them.
     */
    public LanguageItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actualFlagName);
        dest.writeString(flagDisplayName);
        dest.writeInt(is_popular_language);
        dest.writeInt(is_indian_language);
        dest.writeInt(language_isDeleted);
    }

}
