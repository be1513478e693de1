/*
 * Describes one tag linked to a book and carries it across a Parcel. It holds ids, names, a
 * barcode, a status, lists of campaigns and menu models, a download flag and a zip URL.
 * writeToParcel and the Parcel constructor share a fixed order of twelve values, and MyTag appends
 * its own fields after that order, so any change here shifts MyTag's reads as well.
 * setThumbImageUrl turns what it is given into a file URL under the tag directory from MyUtils, so
 * bookId and trackableName must be set before it is called.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.garriza.campaign.Campaign;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.util.MyUtils;

import java.util.List;

public class Tag implements Parcelable {
    /**
     * Both ids start at -1 rather than 0 and keep that value until set.
     */
    private long id = -1;
    private long bookId = -1;
    private String trackableName;
    private String name;
    private String bookName;
    private String thumbImageUrl;
    private String barcode;
    private int tagStatus;
    private List<Campaign> campaigns;
    private List<MenuModel> menuModels;
    private int isNotDownload;
    private String zipUrl;

    public Tag() {

    }

    public Tag(Parcel in) {
        this.id = in.readLong();
        this.bookId = in.readLong();
        this.trackableName = in.readString();
        this.name = in.readString();
        this.bookName = in.readString();
        this.thumbImageUrl = in.readString();
        this.barcode = in.readString();
        this.tagStatus = in.readInt();
        this.campaigns = in.readArrayList(Campaign.class.getClassLoader());
        this.menuModels = in.readArrayList(Campaign.class.getClassLoader());
        this.isNotDownload = in.readInt();
        this.zipUrl = in.readString();
    }

    /**
     * Copies only id, bookId, trackableName, name, bookName, thumbImageUrl, barcode and tagStatus.
     * The two lists and zipUrl stay null, and isNotDownload stays 0. thumbImageUrl is assigned
     * directly rather than through setThumbImageUrl, so it is kept unchanged.
     */
    public Tag(Tag tag) {
        this.id = tag.getId();
        this.bookId = tag.getBookId();
        this.trackableName = tag.getTrackableName();
        this.name = tag.getName();
        this.bookName = tag.getBookName();
        this.thumbImageUrl = tag.getThumbImageUrl();
        this.barcode = tag.getBarcode();
        this.tagStatus = tag.getTagStatus();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        if (thumbImageUrl.contains("http://") || thumbImageUrl.contains("https://") || thumbImageUrl.contains("file:///")) {
            // Local paths under the old book location are rebased onto the tag directory
            String base_path = "file:///" + MyUtils.getLocalPath() + this.bookId + "/" + trackableName + "/";
            if (thumbImageUrl.contains(base_path)) {
                String fileName = MyUtils.getCropedFileName(thumbImageUrl, base_path);
                this.thumbImageUrl = "file:///" + MyUtils.getTagDirPath(bookId, trackableName) + fileName;
            } else {
                this.thumbImageUrl = thumbImageUrl;
            }
        } else {
            this.thumbImageUrl = "file:///" + MyUtils.getTagDirPath(bookId, trackableName) + thumbImageUrl;
        }
    }

    private String myThumbImageName(String fullName, String basePath){
        String result = fullName.replaceAll(basePath, "").trim();
        Log.e("only image name", result);
        return result;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public List<MenuModel> getMenuModels() {
        return menuModels;
    }

    public void setMenuModels(List<MenuModel> menuModels) {
        this.menuModels = menuModels;
    }

    public int getIsNotDownload() {
        return isNotDownload;
    }

    public void setIsNotDownload(int isNotDownload) {
        this.isNotDownload = isNotDownload;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "id=" + id +
                ", bookId=" + bookId +
                ", trackableName='" + trackableName + '\'' +
                ", name='" + name + '\'' +
                ", bookName='" + bookName + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                ", barcode='" + barcode + '\'' +
                ", tagStatus=" + tagStatus +
                ", campaigns=" + campaigns +
                ", menus=" + menuModels +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.bookId);
        dest.writeString(this.trackableName);
        dest.writeString(this.name);
        dest.writeString(this.bookName);
        dest.writeString(this.thumbImageUrl);
        dest.writeString(this.barcode);
        dest.writeInt(this.tagStatus);
        // writeList writes each element by its runtime type, so every campaign and menu model must
        // be a type Parcel can write.
        dest.writeList(this.campaigns);
        dest.writeList(this.menuModels);
        dest.writeInt(this.isNotDownload);
        dest.writeString(this.zipUrl);
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
