/*
 * Carries a whole campaign to the UI: its chapters, a name, a video location, a default language
 * and a list of language options. CampaignLauncher gets one from JSONParser.parseCampaignContent
 * and sends it to SelectLanguage as an Intent extra, where CREATOR rebuilds it. writeToParcel
 * writes the fields in one fixed order and the Parcel constructor reads them back in that same
 * order, so a new field must go at the same position in both.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    private ArrayList<ChapterContent> chapterContents;
    private String campaign_name;
    private String video_uri;
    private String default_lang;
    private ArrayList<MultiLangList> multi_lang_list;


    /**
     * Package-private, so only code in this package can create an empty instance; every field
     * stays null until its setter runs.
     */
    CampaignContent() {

    }

    /**
     * Reads must keep the order chapters, name, video, default language, language list; a mismatch
     * would shift every later value.
     */
    CampaignContent(Parcel parcel) {

        chapterContents = new ArrayList<>();
        parcel.readTypedList(chapterContents, ChapterContent.CREATOR);
        campaign_name = parcel.readString();
        video_uri = parcel.readString();
        default_lang = parcel.readString();
        multi_lang_list = new ArrayList<>();
        parcel.readTypedList(multi_lang_list,MultiLangList.CREATOR);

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

    public String getDefault_lang() {
        return default_lang;
    }

    public void setDefault_lang(String default_lang) {
        this.default_lang = default_lang;
    }

    public void setMulti_lang_list(ArrayList<MultiLangList> multi_lang_list) {
        this.multi_lang_list = multi_lang_list;
    }

    public ArrayList<MultiLangList> getMulti_lang_list() {
        return multi_lang_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list is written with writeTypedList, so ChapterContent and MultiLangList each supply
     * their own CREATOR for the read side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(chapterContents);
        parcel.writeString(campaign_name);
        parcel.writeString(video_uri);
        parcel.writeString(default_lang);
        parcel.writeTypedList(multi_lang_list);
    }

    /**
     * Android calls this to rebuild a CampaignContent, or an array of them, when the Intent extra
     * is read back.
     */
    public static final Parcelable.Creator<CampaignContent> CREATOR = new Parcelable.Creator<CampaignContent>() {
        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }

        @Override
        public CampaignContent createFromParcel(Parcel parcel) {
            return new CampaignContent(parcel);
        }
    };
}
