/*
 * Parcelable value object holding cx, cy, hw_ratio, width_ratio, a thumbnail image URL and an
 * integer trigger_type. It travels inside a Campaign Parcel through writeParcelable. Its Parcel
 * constructor must read the six fields in exactly the order writeToParcel writes them.
 */
package com.garriza.campaign;

import android.os.Parcel;
import android.os.Parcelable;

public class Trigger implements Parcelable{
    private double cx;
    private double cy;
    private double hw_ratio;
    private String thumb_image_url;
    private int trigger_type;
    private double width_ratio;

    public Trigger() {
    }

    /**
     * The order is three doubles, a string, an int, then a double. Parcel does not check types, so
     * a change on only one side misreads every later field.
     */
    protected Trigger(Parcel in) {
        cx = in.readDouble();
        cy = in.readDouble();
        hw_ratio = in.readDouble();
        thumb_image_url = in.readString();
        trigger_type = in.readInt();
        width_ratio = in.readDouble();
    }

    /**
     * Campaign's readParcelable uses this, through Trigger's class loader, to rebuild the trigger
     * nested in a campaign.
     */
    public static final Creator<Trigger> CREATOR = new Creator<Trigger>() {
        @Override
        public Trigger createFromParcel(Parcel in) {
            return new Trigger(in);
        }

        @Override
        public Trigger[] newArray(int size) {
            return new Trigger[size];
        }
    };

    public double getCx() {
        return cx;
    }

    public void setCx(double cx) {
        this.cx = cx;
    }

    public double getCy() {
        return cy;
    }

    public void setCy(double cy) {
        this.cy = cy;
    }

    public double getHw_ratio() {
        return hw_ratio;
    }

    public void setHw_ratio(double hw_ratio) {
        this.hw_ratio = hw_ratio;
    }

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
    }

    public double getWidth_ratio() {
        return width_ratio;
    }

    public void setWidth_ratio(double width_ratio) {
        this.width_ratio = width_ratio;
    }

    @Override
    public String toString() {
        return "Trigger{" +
                "cx=" + cx +
                ", cy=" + cy +
                ", hw_ratio=" + hw_ratio +
                ", thumb_image_url='" + thumb_image_url + '\'' +
                ", trigger_type=" + trigger_type +
                ", width_ratio=" + width_ratio +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This matches the constructor's read order; width_ratio comes last, after trigger_type, not
     * next to hw_ratio.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(cx);
        dest.writeDouble(cy);
        dest.writeDouble(hw_ratio);
        dest.writeString(thumb_image_url);
        dest.writeInt(trigger_type);
        dest.writeDouble(width_ratio);
    }
}
