/*
 * Parcelable holder for one campaign language name and its index in the campaign's language list,
 * as set by JSONParser.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiLangList implements Parcelable {

    private String language;
    private int position;


    /**
     * Reads the fields in the same order writeToParcel writes them, string then int. Changing one
     * order without the other swaps the values.
     */
    protected MultiLangList(Parcel in) {
        language = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeInt(position);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiLangList> CREATOR = new Creator<MultiLangList>() {
        @Override
        public MultiLangList createFromParcel(Parcel in) {
            return new MultiLangList(in);
        }

        @Override
        public MultiLangList[] newArray(int size) {
            return new MultiLangList[size];
        }
    };

    public MultiLangList() {

    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
