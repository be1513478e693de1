/*
 * Pairs a store category with the books shown under it, as plain fields with getters and setters.
 * writeToParcel and the Parcel constructor handle only booksList, rebuilt through Book.CREATOR, so
 * both must change together if more fields are to travel.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class to hold a single shelf,
 * consisting of a store category and a list of books
 */
public class BookShelf implements Parcelable {

    StoreCategory category;
    ArrayList<Book> booksList;

    public BookShelf() {
    }

    protected BookShelf(Parcel in) {
        // createTypedArrayList gives null if a null list was written, so callers should not assume
        // a list.
        booksList = in.createTypedArrayList(Book.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(booksList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookShelf> CREATOR = new Creator<BookShelf>() {
        @Override
        public BookShelf createFromParcel(Parcel in) {
            return new BookShelf(in);
        }

        @Override
        public BookShelf[] newArray(int size) {
            return new BookShelf[size];
        }
    };

    public StoreCategory getCategory() {
        return category;
    }

    public void setCategory(StoreCategory category) {
        this.category = category;
    }

    public ArrayList<Book> getBooksList() {
        return booksList;
    }

    public void setBooksList(ArrayList<Book> booksList) {
        this.booksList = booksList;
    }
}
