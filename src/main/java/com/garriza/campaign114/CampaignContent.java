/*
 * Holds a campaign's chapter pages, its name and a video URI, and carries them between Android
 * components as a Parcelable. The parcel constructor reads fields in the same order writeToParcel
 * writes them: the typed chapter list, then the name, then the video URI. Any field added to one
 * side must be added at the same place on the other, or every later field is read out of step.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent  implements Parcelable {
    private ArrayList<ChapterContent> chapterContents;
    private String campaign_name;
    private String video_uri;

    /**
     * A fresh list is created here because readTypedList fills an existing list rather than
     * returning one.
     */
    CampaignContent(Parcel in) {
        this.chapterContents = new ArrayList<ChapterContent>();
        in.readTypedList(this.chapterContents, ChapterContent.CREATOR);
        this.campaign_name = in.readString();
        this.video_uri = in.readString();

    }

    /**
     * Leaves every field null, so chapterContents stays null until setChapterContents is called.
     */
    CampaignContent() {

    }

    public ArrayList<ChapterContent> getChapterContents() {
        return chapterContents;
    }

    public void setChapterContents(ArrayList<ChapterContent> chapterContents) {
        this.chapterContents = chapterContents;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.chapterContents);
        dest.writeString(this.campaign_name);
        dest.writeString(this.video_uri);
    }

    public static final Parcelable.Creator<CampaignContent> CREATOR = new Parcelable.Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel source) {
            return new CampaignContent(source);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };

}
