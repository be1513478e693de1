/*
 * Extends Tag with a tag date, a json string and a like status, and adds them to Tag's Parcel
 * format. writeToParcel first writes every Tag field through super, then these three. The Parcel
 * constructor reads them in the same order after super(in) has consumed Tag's part.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MyTag extends Tag {
    private Date tagDate;
    private String json;
    private int likeStatus;

    public MyTag() {

    }

    /**
     * Only what Tag's copy constructor copies is taken over; tagDate, json and likeStatus stay
     * null, null and 0.
     */
    public MyTag(Tag tag) {
        super(tag);
    }

    public MyTag(Parcel in) {
        super(in);
        // A null date was written as 0, so 0 is read back as null.
        long date = in.readLong();
        this.tagDate = date != 0 ? new Date(date) : null;
        this.json = in.readString();
        this.likeStatus = in.readInt();
    }

    public Date getTagDate() {
        return tagDate;
    }

    /**
     * Takes milliseconds since the epoch. A value of 0 gives a date that writeToParcel writes as
     * 0, and the Parcel constructor then reads it back as null.
     */
    public void setTagDate(long tagDate) {
        this.tagDate = new Date(tagDate);
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(tagDate != null ? tagDate.getTime() : 0);
        dest.writeString(this.json);
        dest.writeInt(this.likeStatus);
    }

    /**
     * Hides Tag.CREATOR, so a MyTag read from a Parcel is built as a MyTag with its extra fields
     * rather than as a plain Tag.
     */
    public static final Creator<MyTag> CREATOR = new Creator<MyTag>() {
        @Override
        public MyTag createFromParcel(Parcel source) {
            return new MyTag(source);
        }

        @Override
        public MyTag[] newArray(int size) {
            return new MyTag[size];
        }
    };

    @Override
    public String toString() {
        return "MyTag{" +
                "tagDate=" + tagDate +
                ", json='" + json + '\'' +
                ", likeStatus=" + likeStatus +
                '}';
    }
}
