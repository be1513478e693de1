package com.garriza.model.menuListModule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A sub-menu entry of a tag menu. It holds exercises and may hold children of its own. Both lists
 * start empty, so an entry the parser gives no exercises still has a list to read.
 */
public class Child implements Parcelable {
    private String title;
    private String iconUrl;
    private ArrayList<Exercise> exercise = new ArrayList<>();
    private ArrayList<Child> child = new ArrayList<>();

    public Child() {
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected Child(Parcel in) {
        title = in.readString();
        iconUrl = in.readString();
        exercise = in.createTypedArrayList(Exercise.CREATOR);
        child = in.createTypedArrayList(Child.CREATOR);
    }

    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<Exercise> getExercise() {
        return exercise;
    }

    public void setExercise(ArrayList<Exercise> exercise) {
        this.exercise = exercise;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    public void setChild(ArrayList<Child> child) {
        this.child = child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeTypedList(exercise);
        dest.writeTypedList(child);
    }
}
