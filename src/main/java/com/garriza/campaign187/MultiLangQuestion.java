package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class MultiLangQuestion implements Parcelable {

    private String content_mp3_uri;
    /**
     * Starts as an empty string rather than null, so a question without a description in the JSON
     * still returns text.
     */
    private String content_desc = "";


    /**
     * Reads the fields in the same order writeToParcel writes them: mp3 path, then description.
     */
    protected MultiLangQuestion(Parcel in) {
        content_mp3_uri = in.readString();
        content_desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_mp3_uri);
        dest.writeString(content_desc);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiLangQuestion> CREATOR = new Creator<MultiLangQuestion>() {
        @Override
        public MultiLangQuestion createFromParcel(Parcel in) {
            return new MultiLangQuestion(in);
        }

        @Override
        public MultiLangQuestion[] newArray(int size) {
            return new MultiLangQuestion[size];
        }
    };

    public MultiLangQuestion() {

    }

    public String getContent_mp3_uri() {
        return content_mp3_uri;
    }

    public void setContent_mp3_uri(String content_mp3_uri) {
        //Check weather path string is network link or local storage link
        if (content_mp3_uri.contains("http://") || content_mp3_uri.contains("sdcard") || content_mp3_uri.contains("storage"))
            this.content_mp3_uri = content_mp3_uri;
        else
            this.content_mp3_uri = DataHolder.getInstance().getBaseUri() + content_mp3_uri;

        //Drop the path if no file exists there
        if (!MultiLangQuestion.this.content_mp3_uri.contains("http://")
                && !new File(MultiLangQuestion.this.content_mp3_uri).exists())
            MultiLangQuestion.this.content_mp3_uri = null;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;

    }

}
