/*
 * Base campaign record holding type and id numbers, a list title, a label and a Trigger, with
 * getters, setters and Android Parcelable support. Subclasses that add Parcel fields call super
 * first and append their own. The order written here (type, id, title, label, trigger) is
 * therefore the prefix those subclasses read back before their own fields.
 */
package com.garriza.campaign;

import android.os.Parcel;
import android.os.Parcelable;

public class Campaign implements Parcelable{

    private int campaign_type;
    private int campaign_id;
    private String campaign_list_title;
    private String list_label;
    private Trigger trigger;

    public Campaign() {
    }

    /**
     * Parcel has no field names, so reads must follow writeToParcel exactly. Any reorder or new
     * field must change both methods and stay ahead of subclass reads that follow super(in).
     */
    public Campaign(Parcel in) {
        campaign_type = in.readInt();
        campaign_id = in.readInt();
        campaign_list_title = in.readString();
        list_label = in.readString();
        // Trigger's class loader lets Parcel find Trigger's CREATOR; a null trigger written by
        // writeParcelable reads back as null.
        trigger = in.readParcelable(Trigger.class.getClassLoader());
    }

    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    public int getCampaign_type() {
        return campaign_type;
    }

    public void setCampaign_type(int campaign_type) {
        this.campaign_type = campaign_type;
    }

    public String getCampaign_list_title() {
        return campaign_list_title;
    }

    public void setCampaign_list_title(String campaign_list_title) {
        this.campaign_list_title = campaign_list_title;
    }

    public String getList_label() {
        return list_label;
    }

    public void setList_label(String list_label) {
        this.list_label = list_label;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

    public int getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(int campaign_id) {
        this.campaign_id = campaign_id;
    }

    /**
     * campaign_id is left out of this string.
     */
    @Override
    public String toString() {
        return "Campaign{" +
                "campaign_type=" + campaign_type +
                ", campaign_list_title='" + campaign_list_title + '\'' +
                ", list_label='" + list_label + '\'' +
                ", trigger=" + trigger +
                '}';
    }

    /**
     * 0 means the Parcel holds no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(campaign_type);
        dest.writeInt(campaign_id);
        dest.writeString(campaign_list_title);
        dest.writeString(list_label);
        // The trigger is written last, so any subclass fields follow it in the Parcel.
        dest.writeParcelable(trigger,flags);
    }
}
