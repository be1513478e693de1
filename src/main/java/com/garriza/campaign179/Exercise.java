/*
 * Describes one campaign page: main page URI, background URI, heading, campaign name and brush
 * thickness. It is Parcelable so a list of them can travel inside CampData. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: main page, background, campaign
 * name, thickness, heading. Changing one side alone would shift every later field.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {
    private String mainPage;
    private String backgroundPage;
    private String questionHeading;
    private String campaign_name;
    /**
     * The default thickness is 3, which the parser also applies when brush_thickness is absent or
     * null.
     */
    private int brush_thickness = 3;

    /**
     * Used by the parser, which then sets each field through the setters.
     */
    public Exercise(){}
    protected Exercise(Parcel in) {
        mainPage = in.readString();
        backgroundPage = in.readString();
        campaign_name = in.readString();
        brush_thickness = in.readInt();
        questionHeading = in.readString();
    }



    public void setMainPage(String mainPage) {
        this.mainPage = mainPage;
    }

    public void setBackgroundPage(String backgroundPage) {
        this.backgroundPage = backgroundPage;
    }

    public String getMainPage() {
        return mainPage;
    }

    public String getBackgroundPage() {
        return backgroundPage;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public int getBrush_thickness() {
        return brush_thickness;
    }

    public void setBrush_thickness(int brush_thickness) {
        this.brush_thickness = brush_thickness;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainPage);
        dest.writeString(backgroundPage);
        dest.writeString(campaign_name);
        // Thickness sits between the strings here, so the constructor must call readInt at the
        // same point.
        dest.writeInt(brush_thickness);
        dest.writeString(questionHeading);
    }

    public void setQuestionHeading(String questionHeading) {
        this.questionHeading = questionHeading;
    }
    public String getQuestionHeading() {
        return questionHeading;
    }

}
