/*
 * Holds one book series for display and passes it between Android components as a Parcel. Two
 * setters rewrite their input: setImageUrl turns a relative image path into a server URL under the
 * book_series folder, and setNo_of_books stores the count with a "Book" or "Books" suffix, so the
 * getters return display text rather than raw data. The Parcel constructor reads id, name, image
 * URL, count and coming-soon flag in the order writeToParcel writes them.
 */
package com.garriza.model;

import com.garriza.util.MyUtils;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model enclosing info of a specific BookSeries.
 */
public class BookSeries implements Parcelable {

    private long id;
    private String name;
    private String image_url;
    private String no_of_books;
    private boolean is_coming_soon;

    public BookSeries() {
    }

    /**
     * Stores image_url exactly as given, without the prefixing that setImageUrl applies.
     */
    public BookSeries(long id, String name, String image_url) {
        this.id = id;
        this.name = name;
        this.image_url = image_url;
    }

    public BookSeries(Parcel in) {
        id = in.readLong();
        name = in.readString();
        image_url = in.readString();
        no_of_books = in.readString();
        is_coming_soon = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(image_url);
        dest.writeString(no_of_books);
        dest.writeByte((byte) (is_coming_soon ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Folder segment placed between the portal path and a relative image name in setImageUrl.
     */
    public static final String BOOK_SERIES = "book_series/";

    public static final Creator<BookSeries> CREATOR = new Creator<BookSeries>() {
        @Override
        public BookSeries createFromParcel(Parcel in) {
            return new BookSeries(in);
        }

        @Override
        public BookSeries[] newArray(int size) {
            return new BookSeries[size];
        }
    };

    public long getId() {
        return id;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String image_url) {
        // Leaves http, https and file URLs untouched and prefixes anything else, e.g. "s1.png"
        // becomes SERVER_URL + "/rebookPortal/book_series/s1.png"; null input throws.
        if (image_url.contains("http://") || image_url.contains("https://") || image_url.contains("file:///")) {
            this.image_url = image_url;
        }else {
            this.image_url = MyUtils.SERVER_URL + "/rebookPortal/" + BOOK_SERIES + image_url;

        }
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setNo_of_books(String no_of_books) {
        // The count stays text: "1" gives "1 Book" and "12" gives "12 Books"; passing
        // getNo_of_books output back in would add a second suffix.
        if (no_of_books.equalsIgnoreCase("1"))
            this.no_of_books = no_of_books + " Book";
        else
            this.no_of_books = no_of_books + " Books";
    }

    public boolean is_coming_soon() {
        return is_coming_soon;
    }

    public void set_coming_soon(boolean is_coming_soon) {
        this.is_coming_soon = is_coming_soon;
    }

    public String getNo_of_books() {
        return no_of_books;
    }


    @Override
    public String toString() {
        return "BookSeries{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
