/*
 * Groups three lists for a store view, namely showcase images, store categories and book shelves,
 * each reached through its own getter and setter.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Store implements Parcelable {


   /**
    * The three lists are package-private and start null. Nothing here creates them, so each getter
    * returns null until its setter runs.
    */
   ArrayList<ShowcaseImage> showCaseImages;
    ArrayList<StoreCategory> categoryViewCategories;
    ArrayList<BookShelf> bookShelfs;

    public ArrayList<ShowcaseImage> getShowCaseImages() {
        return showCaseImages;
    }

    public void setShowCaseImages(ArrayList<ShowcaseImage> showCaseImages) {
        this.showCaseImages = showCaseImages;
    }

    public ArrayList<StoreCategory> getCategoryViewCategories() {
        return categoryViewCategories;
    }

    public void setCategoryViewCategories(ArrayList<StoreCategory> categoryViewCategories) {
        this.categoryViewCategories = categoryViewCategories;
    }

    public ArrayList<BookShelf> getBookShelfs() {
        return bookShelfs;
    }

    public void setBookShelfs(ArrayList<BookShelf> bookShelfs) {
        this.bookShelfs = bookShelfs;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
