/*
 * Holds one notification row and carries it between Android components as a Parcel. The Parcel
 * constructor and writeToParcel read and write the same five fields in one fixed order, and
 * CREATOR is what the platform calls to rebuild single instances or typed arrays from a Parcel.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable row of the notifications table. A readStatus of 0 means unread.
 */
public class MyNotification implements Parcelable {
    /**
     * Row key of the notification; it stays 0 until setId runs.
     */
    private int id;
    private String title;
    private String message;
    private long date;
    private int readStatus;

    public MyNotification() {
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected MyNotification(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();
        date = in.readLong();
        readStatus = in.readInt();
    }

    /**
     * The platform looks this field up by the exact name CREATOR, so it must stay public, static
     * and keep that name.
     */
    public static final Creator<MyNotification> CREATOR = new Creator<MyNotification>() {
        @Override
        public MyNotification createFromParcel(Parcel in) {
            return new MyNotification(in);
        }

        @Override
        public MyNotification[] newArray(int size) {
            return new MyNotification[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);
        // The date goes out as a long, so it must come back with readLong; reading it as an int
        // would shift readStatus and give it a wrong value.
        dest.writeLong(date);
        dest.writeInt(readStatus);
    }
}
