/*
 * Models one page of a campaign: several text fields, an image path, two audio paths and two
 * display settings, carried between components as a Parcelable. The media setters turn relative
 * paths into absolute ones by prefixing the base URI held in DataHolder, so that value must be set
 * before they run. The audio setters also null out local paths whose file is missing, and
 * ChapterFragment hides the matching replay button when it sees null.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ChapterContent implements Parcelable {

    private String circle_heading;
    private String heading;
    private String headingTitle;
    private String content_text;
    /**
     * Defaults to empty so that reading it before any setter call gives "" rather than null;
     * ChapterFragment calls equals on it directly.
     */
    private String content_img_uri = "";
    private String content_mp3_uri;
    private String contentTitle_mp3_uri;

    private String content_desc = "";
    /**
     * ChapterFragment treats 1 as "stretch the image to fill" (FIT_XY with MATCH_PARENT); any
     * other value keeps the default scaling.
     */
    private int isImageFullFit = 0;
    /**
     * Zero means unset; ChapterFragment then falls back to a text size of 35.
     */
    private int contentTextSize;




    public ChapterContent() {

    }



    /**
     * Reads fields in exactly the order writeToParcel writes them; the two ints come last.
     */
    protected ChapterContent(Parcel parcel) {
        circle_heading = parcel.readString();
        heading = parcel.readString();
        headingTitle =parcel.readString();
        content_text = parcel.readString();
        content_img_uri= parcel.readString();
        content_mp3_uri = parcel.readString();
        contentTitle_mp3_uri = parcel.readString();
        content_desc =  parcel.readString();
        isImageFullFit = parcel.readInt();
        contentTextSize = parcel.readInt();

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(circle_heading);
        parcel.writeString(heading);
        parcel.writeString(headingTitle);
        parcel.writeString(content_text);
        parcel.writeString(content_img_uri);
        parcel.writeString(content_mp3_uri);
        parcel.writeString(contentTitle_mp3_uri);
        parcel.writeString(content_desc);
        parcel.writeInt(isImageFullFit);
        parcel.writeInt(contentTextSize);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChapterContent> CREATOR
            = new Parcelable.Creator<ChapterContent>() {
        @Override
        public ChapterContent createFromParcel(Parcel in) {
            return new ChapterContent(in);
        }

        @Override
        public ChapterContent[] newArray(int size) {
            return new ChapterContent[size];
        }
    };


    public String getCircle_heading() {
        return circle_heading;
    }

    public void setCircle_heading(String circle_heading) {
        this.circle_heading = circle_heading;
    }

    public String getContentTitle_mp3_uri() {
        return contentTitle_mp3_uri;
    }

    public void setContentTitle_mp3_uri(String contentTitle_mp3_uri) {
        if (contentTitle_mp3_uri.contains("http://") || contentTitle_mp3_uri.contains("sdcard") || contentTitle_mp3_uri.contains("storage")) {
            this.contentTitle_mp3_uri = contentTitle_mp3_uri;
        } else {
            this.contentTitle_mp3_uri = DataHolder.getInstance().getBaseUri()
                    + contentTitle_mp3_uri;
        }
        File file = new File(this.contentTitle_mp3_uri);
        // Non-http paths whose file does not exist become null, which makes ChapterFragment hide
        // the heading replay button.
        if (!contentTitle_mp3_uri.contains("http://") && !file.exists()) {
            this.contentTitle_mp3_uri = null;
        }
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public void setHeadingTitle(String headingTitle) {
        this.headingTitle = headingTitle;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getContent_img_uri() {
        return content_img_uri;
    }

    public void setContent_img_uri(String content_img_uri) {

        // equalsIgnoreCase(null) always returns false, so only the empty string is stored
        // unchanged here; a null argument throws on the first call.
        if (content_img_uri.equalsIgnoreCase("") || content_img_uri.equalsIgnoreCase(null)) {
            this.content_img_uri = content_img_uri;
        } else {
            if (content_img_uri.contains("http://") || content_img_uri.contains("https://") || content_img_uri.contains("file:///")) {
                this.content_img_uri = content_img_uri;
            } else {
                this.content_img_uri = "file:///" + DataHolder.getInstance()
                        .getBaseUri() + content_img_uri;
            }
        }
    }

    public String getContent_mp3_uri() {
        return content_mp3_uri;
    }

    /**
     * Same rules as setContentTitle_mp3_uri: prefix relative paths, then null out missing local
     * files, which hides the content replay button.
     */
    public void setContent_mp3_uri(String content_mp3_uri) {
        if (content_mp3_uri.contains("http://") || content_mp3_uri.contains("sdcard") || content_mp3_uri.contains("storage")) {
            this.content_mp3_uri = content_mp3_uri;
        } else {
            this.content_mp3_uri = DataHolder.getInstance().getBaseUri()
                    + content_mp3_uri;
        }
        File file = new File(this.content_mp3_uri);
        if (!content_mp3_uri.contains("http://") && !file.exists()) {
            this.content_mp3_uri = null;
        }
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public int getIsImageFullFit() {
        return isImageFullFit;
    }

    public void setIsImageFullFit(int isImageFullFit) {
        this.isImageFullFit = isImageFullFit;
    }

    public int getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }
}
