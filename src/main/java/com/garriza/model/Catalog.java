/*
 * Bundles a store book with its cover image, download archive, screenshots and a list of metadata
 * items, and passes them between components as a Parcel. The image and zip setters turn relative
 * paths into server URLs, each with its own test for an already absolute address. The nested Book
 * travels through readParcelable and the metadata list through CatalogMetaData.CREATOR, in the
 * same order on both sides.
 */
package com.garriza.model;

import com.garriza.util.MyUtils;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Catalog entity
 */
public class Catalog implements Parcelable {

    private String image_url;
    private String zip_url;
    private String[] screenShots_uri;
    private Book book;
    private ArrayList<CatalogMetaData> catalogMetaDatas;
    private String class_no;
    private String subject;
    private int totalPages;
    private int activites;



    protected Catalog(Parcel in) {
        image_url = in.readString();
        zip_url = in.readString();
        // readParcelable with Book's class loader finds Book.CREATOR and rebuilds the whole nested
        // book, or gives null if none was written.
        book = in.readParcelable(Book.class.getClassLoader());
        class_no = in.readString();
        subject = in.readString();
        totalPages = in.readInt();
        activites = in.readInt();
        // The list is created first because readTypedList fills an existing list, so
        // catalogMetaDatas is never null after unparceling.
        catalogMetaDatas = new ArrayList<>();
        in.readTypedList(catalogMetaDatas, CatalogMetaData.CREATOR);
    }

    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };

    public String getClass_no() {
        return class_no;
    }

    public void setClass_no(String class_no) {
        this.class_no = class_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getActivites() {
        return activites;
    }

    public void setActivites(int activites) {
        this.activites = activites;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Catalog() {
    }

    /**
     * Order must mirror the Parcel constructor: two strings, the book, two strings, two ints, then
     * the metadata list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeString(zip_url);
        dest.writeParcelable(book, flags);
        dest.writeString(class_no);
        dest.writeString(subject);
        dest.writeInt(totalPages);
        dest.writeInt(activites);
        dest.writeTypedList(catalogMetaDatas);
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        // Keeps http, https and file URLs and prefixes others, e.g. "covers/c.png" becomes
        // SERVER_URL + "/rebookPortal/covers/c.png"; null input throws.
        if (image_url.contains("http://") || image_url.contains("https://") || image_url.contains("file:///")) {
            this.image_url = image_url;
        }else {
            this.image_url = MyUtils.SERVER_URL + "/rebookPortal/" + image_url;
        }
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        // Only looks for "http" anywhere in the value, so a file URL gets prefixed too; e.g.
        // "zips/b.zip" becomes SERVER_URL + "/rebookPortal/zips/b.zip", and null input throws.
        if (zip_url.contains("http")) {
            this.zip_url = zip_url;
        } else {
            this.zip_url = MyUtils.SERVER_URL + "/rebookPortal/" + zip_url;
        }
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public ArrayList<CatalogMetaData> getCatalogMetaDatas() {
        return catalogMetaDatas;
    }

    public void setCatalogMetaDatas(ArrayList<CatalogMetaData> catalogMetaDatas) {
        this.catalogMetaDatas = catalogMetaDatas;
    }


    public String[] getScreenShots() {
        return screenShots_uri;
    }

    public void setScreenShots(String[] screenShots) {
        this.screenShots_uri = screenShots;
    }

    @Override
    public String toString() {
        return "Catalog{" +
                "" +
                ", image_url='" + image_url + '\'' +
                ", zip_url='" + zip_url + '\'' +
                '}';
    }
}
