/*
 * Holds one chapter: an image location and a list of MultiLangQuestion entries, and is Parcelable
 * so it can travel inside CampaignContent. The image setter turns relative paths into file URIs
 * under DataHolder's base location.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChapterContent implements Parcelable {

    /**
     * Starts as an empty string, so a chapter whose image is never set is parceled as "" instead
     * of null.
     */
    private String content_img_uri = "";
    private ArrayList<MultiLangQuestion> multiLangQuestions;

    public ChapterContent() {
    }

    /**
     * Reads the image string first and then the question list, the order writeToParcel uses.
     */
    protected ChapterContent(Parcel in) {
        content_img_uri = in.readString();
        multiLangQuestions = new ArrayList<>();
        in.readTypedList(multiLangQuestions, MultiLangQuestion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_img_uri);
        dest.writeTypedList(multiLangQuestions);
    }



    public static final Creator<ChapterContent> CREATOR = new Creator<ChapterContent>() {
        @Override
        public ChapterContent createFromParcel(Parcel in) {
            return new ChapterContent(in);
        }

        @Override
        public ChapterContent[] newArray(int size) {
            return new ChapterContent[size];
        }
    };

    public String getContent_img_uri() {
        return content_img_uri;
    }

    public void setContent_img_uri(String content_img_uri) {
        if (content_img_uri.contains("http://") || content_img_uri.contains("https://") || content_img_uri.contains("file:///"))
            this.content_img_uri = content_img_uri;
        else
            this.content_img_uri = "file:///" + DataHolder.getInstance().getBaseUri() + content_img_uri;
    }

    public ArrayList<MultiLangQuestion> getMultiLangQuestions() {
        return multiLangQuestions;
    }

    public void setMultiLangQuestions(ArrayList<MultiLangQuestion> multiLangQuestions) {
        this.multiLangQuestions = multiLangQuestions;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
