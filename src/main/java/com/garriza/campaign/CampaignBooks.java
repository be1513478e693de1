/*
 * Campaign subtype holding a JSONObject of book data. When parcelled, it writes the object as JSON
 * text after the base fields and parses it back when read. Text is used because JSONObject is not
 * Parcelable itself.
 */
package com.garriza.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignBooks extends Campaign implements Parcelable {
    private JSONObject jsonObject;

    public CampaignBooks() {
    }



    protected CampaignBooks(Parcel in) {
        super(in);
        try {
            // If the text cannot be parsed, the exception is only printed and jsonObject stays
            // null, so the object is still built.
            jsonObject = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<CampaignBooks> CREATOR = new Creator<CampaignBooks>() {
        @Override
        public CampaignBooks createFromParcel(Parcel in) {
            return new CampaignBooks(in);
        }

        @Override
        public CampaignBooks[] newArray(int size) {
            return new CampaignBooks[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int i) {
        super.writeToParcel(dest,i);
        // toString gives the compact JSON text that the Parcel constructor parses back.
        dest.writeString(jsonObject.toString());
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Only delegates to Campaign; the behaviour is unchanged.
     */
    @Override
    public void setTrigger(Trigger trigger) {
        super.setTrigger(trigger);
    }

    @Override
    public void setCampaign_type(int campaign_type) {
        super.setCampaign_type(campaign_type);
    }

    @Override
    public String toString() {
        return "CampaignBooks{" +
                "jsonObject=" + jsonObject +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
