/*
 * Holds the text, images and class label of one catalog item and passes it between components as a
 * Parcel. The parcel order is item text, item image, description, class label, then subject image
 * URL. This differs from the field declaration order but is the same in both directions, and it
 * must stay that way. Only the subject image setter turns a relative path into a server URL;
 * setItem_image stores its value as given.
 */
package com.garriza.model;

import com.garriza.util.MyUtils;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for different Catalog items
 */
public class CatalogMetaData implements Parcelable {


    private String item_text;
    private String item_image;
    private String description_text;
    private String subject_image_url;
    private String class_label_name;

    public CatalogMetaData() {
    }

    /**
     * Reads class_label_name before subject_image_url because writeToParcel writes them in that
     * order; swapping either side would exchange the two values.
     */
    protected CatalogMetaData(Parcel in) {
        item_text = in.readString();
        item_image = in.readString();
        description_text = in.readString();
        class_label_name = in.readString();
        subject_image_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item_text);
        dest.writeString(item_image);
        dest.writeString(description_text);
        dest.writeString(class_label_name);
        dest.writeString(subject_image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogMetaData> CREATOR = new Creator<CatalogMetaData>() {
        @Override
        public CatalogMetaData createFromParcel(Parcel in) {
            return new CatalogMetaData(in);
        }

        @Override
        public CatalogMetaData[] newArray(int size) {
            return new CatalogMetaData[size];
        }
    };

    public String getItem_text() {
        return item_text;
    }

    public void setItem_text(String item_text) {
        this.item_text = item_text;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setClassLabelName(String label) {
        this.class_label_name = label;
    }

    public String getClassLabelName() {
        return class_label_name;
    }

    public String getSubjectImageUrl() {
        return subject_image_url;
    }

    /**
     * Keeps http, https and file URLs; others get the server prefix, e.g. "sub/math.png" becomes
     * SERVER_URL + "/rebookPortal/sub/math.png", and null input throws NullPointerException.
     */
    public void setSubjectmageUrl(String subject_image_Url) {
        if (subject_image_Url.contains("http://") || subject_image_Url.contains("https://") || subject_image_Url.contains("file:///")) {
            this.subject_image_url = subject_image_Url;
        }else {
            this.subject_image_url = MyUtils.SERVER_URL + "/rebookPortal/" + subject_image_Url;
        }
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    public String getDescription_text() {
        return description_text;
    }

    public void setDescription_text(String description_text) {
        this.description_text = description_text;
    }
}
