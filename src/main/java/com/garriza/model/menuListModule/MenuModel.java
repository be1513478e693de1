package com.garriza.model.menuListModule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A top-level entry of a tag menu. Without children it carries its exercises directly; otherwise
 * the exercises sit on the children. Both lists start empty, so callers can check their size
 * whichever kind of entry it is.
 */
public class MenuModel implements Parcelable {
    private String title;
    private String iconUrl;
    private ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
    private ArrayList<Child> child = new ArrayList<>();

    public MenuModel() {
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected MenuModel(Parcel in) {
        title = in.readString();
        iconUrl = in.readString();
        exerciseArrayList = in.createTypedArrayList(Exercise.CREATOR);
        child = in.createTypedArrayList(Child.CREATOR);
    }

    public static final Creator<MenuModel> CREATOR = new Creator<MenuModel>() {
        @Override
        public MenuModel createFromParcel(Parcel in) {
            return new MenuModel(in);
        }

        @Override
        public MenuModel[] newArray(int size) {
            return new MenuModel[size];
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

    public ArrayList<Exercise> getExerciseArrayList() {
        return exerciseArrayList;
    }

    public void setExerciseArrayList(ArrayList<Exercise> exerciseArrayList) {
        this.exerciseArrayList = exerciseArrayList;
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
        dest.writeTypedList(exerciseArrayList);
        dest.writeTypedList(child);
    }
}
