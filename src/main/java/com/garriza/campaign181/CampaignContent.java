/*
 * Carries a campaign name and an untyped list of campaign entries so parsed content can travel as
 * an Intent extra. writeToParcel writes the list and then the name, and the Parcel constructor
 * must read them back in that same order.
 */
package com.garriza.campaign181;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {

    private ArrayList campaigns = null;
    private String campaign_name;

    CampaignContent() {
    }

    CampaignContent(Parcel in) {
        campaigns = new ArrayList<>();
        // The list is created before reading, so an unparcelled copy never has a null list.
        // Element classes are resolved through this class's loader.
        in.readList(campaigns, CampaignContent.class.getClassLoader());
        campaign_name = in.readString();
    }

    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel in) {
            return new CampaignContent(in);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };

    public ArrayList getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(ArrayList campaigns) {
        this.campaigns = campaigns;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(campaigns);
        dest.writeString(campaign_name);
    }
}
