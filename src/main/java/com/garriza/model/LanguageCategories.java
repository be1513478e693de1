/*
 * Holds two lists of LanguageItem and carries them across a Parcel. The no-argument constructor
 * starts both lists empty. The Parcel constructor, reached through CREATOR, rebuilds them in the
 * same order writeToParcel writes them: the popular list first and the Indian list second. Because
 * of this, the two methods must change together.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LanguageCategories implements Parcelable {
    private ArrayList<LanguageItem> popularLanguages;
    private ArrayList<LanguageItem> indianLanguages;


    public LanguageCategories() {
        popularLanguages = new ArrayList<>();
        indianLanguages = new ArrayList<>();
    }

    /**
     * readTypedList fills the list it is handed, so each list is created before it is read into.
     */
    public LanguageCategories(Parcel in) {
        popularLanguages = new ArrayList<>();
        in.readTypedList(popularLanguages, LanguageItem.CREATOR);
        indianLanguages = new ArrayList<>();
        in.readTypedList(indianLanguages, LanguageItem.CREATOR);
    }

    public static final Creator<LanguageCategories> CREATOR = new Creator<LanguageCategories>() {
        @Override
        public LanguageCategories createFromParcel(Parcel in) {
            return new LanguageCategories(in);
        }

        @Override
        public LanguageCategories[] newArray(int size) {
            return new LanguageCategories[size];
        }
    };

    /**
     * Returns the live field rather than a copy, so items a caller adds end up in this object and
     * in what writeToParcel writes.
     */
    public ArrayList<LanguageItem> getPopularLanguages() {
        return popularLanguages;
    }

    public void setPopularLanguages(ArrayList<LanguageItem> popularLanguages) {
        this.popularLanguages = popularLanguages;
    }

    public ArrayList<LanguageItem> getIndianLanguages() {
        return indianLanguages;
    }

    public void setIndianLanguages(ArrayList<LanguageItem> indianLanguages) {
        this.indianLanguages = indianLanguages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written by LanguageItem's own writeToParcel, and the constructor undoes
        // this with LanguageItem.CREATOR.
        dest.writeTypedList(this.popularLanguages);
        dest.writeTypedList(this.indianLanguages);
    }
}
