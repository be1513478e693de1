/*
 * Carries one campaign's settings from the parser to MainActivity inside an Intent, as a
 * Parcelable: names, page and media URIs, mode, orientation, link type and browser choice. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them: name,
 * view URI, link URI, media URI, mode, orientation, type, browser. The view URI setter turns a
 * relative page path into a file URL, using the base URI held in DataHolder.
 */
package com.garriza.campaign177;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {

    private String campaign_name;
    private String web_view_uri;
    private String web_link_uri;
    private String media_uri;
    public int campMode; // Campaign Mode= 0 for acc,1 for test, 2 for learn
    private int key_type; // link or view
    private int screen_orientation = 0;
    private int key_browser; // browser or inapp

    public Exercise() {
        super();
    }

    /**
     * Used by CREATOR. A new field needs a read here and a write in writeToParcel at the same
     * position; otherwise every later field receives a shifted value.
     */
    public Exercise(Parcel parcel) {
        campaign_name = parcel.readString();
        web_view_uri = parcel.readString();
        web_link_uri = parcel.readString();
        media_uri = parcel.readString();
        campMode = parcel.readInt();
        screen_orientation = parcel.readInt();
        key_type = parcel.readInt();
        key_browser = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaign_name);
        dest.writeString(web_view_uri);
        dest.writeString(web_link_uri);
        dest.writeString(media_uri);
        dest.writeInt(campMode);
        dest.writeInt(screen_orientation);
        dest.writeInt(key_type);
        dest.writeInt(key_browser);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaignName) {
        this.campaign_name = campaignName;
    }

    public String getWeb_view_uri() {
        return web_view_uri;
    }

    public void setWeb_view_uri(String uri) {
        if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
            this.web_view_uri = "file:///" + DataHolder.getInstance().getBaseUri().concat("/") + uri;
        } else {
            this.web_view_uri = "file:///" + DataHolder.getInstance().getBaseUri() + uri;
        }
    }

    public String getMedia_uri() {
        return media_uri;
    }

    public void setMedia_uri(String mediaUri) {
        this.media_uri = mediaUri;
    }

    public int getScreen_orientation() {
        return screen_orientation; // 1 for landscape, otherwise portrait
    }

    public void setScreen_orientation(int screenOrientation) {
        this.screen_orientation = screenOrientation;
    }

    public String getWeb_link_uri() {
        return web_link_uri;
    }

    public void setWeb_link_uri(String web_link_uri) {
        this.web_link_uri = web_link_uri;
    }

    public int getKey_type() {
        return key_type;
    }

    public void setKey_type(int key_type) {
        this.key_type = key_type;
    }

    public int getKey_browser() {
        return key_browser;
    }

    public void setKey_browser(int key_browser) {
        this.key_browser = key_browser;
    }

    /**
     * Rebuilds an Exercise from the Intent extra through the parcel constructor.
     */
    public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {

        @Override
        public Exercise createFromParcel(Parcel source) {
            Exercise exercise = new Exercise(source);
            return exercise;
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }

    };

}
