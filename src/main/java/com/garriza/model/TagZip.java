package com.garriza.model;

import com.garriza.util.MyUtils;

public class TagZip {
    private String zipUrl;
    private int isComingSoon = 0;
    private String comingSoonMsg = "";
    private int isParentBook = 0;

    public TagZip() { }

    public TagZip(String url) {
        // url must not be null. For example, books/12.zip becomes SERVER_URL followed by
        // /rebookPortal/books/12.zip. The scheme check looks anywhere in the string, not only at
        // its start.
        if (!url.contains("http://") && !url.contains("https://"))
            this.zipUrl = MyUtils.SERVER_URL + "/rebookPortal/" +  url;
         else
             this.zipUrl = url;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        if (!zipUrl.contains("http://") && !zipUrl.contains("https://"))
            this.zipUrl = MyUtils.SERVER_URL + "/rebookPortal/" +  zipUrl;
        else
            this.zipUrl = zipUrl;
    }

    public int getIsComingSoon() {
        return isComingSoon;
    }

    public void setIsComingSoon(int isComingSoon) {
        this.isComingSoon = isComingSoon;
    }

    public String getComingSoonMsg() {
        return comingSoonMsg;
    }

    public void setComingSoonMsg(String comingSoonMsg) {
        this.comingSoonMsg = comingSoonMsg;
    }

    public int getIsParentBook() {
        return isParentBook;
    }

    public void setIsParentBook(int isParentBook) {
        this.isParentBook = isParentBook;
    }

    @Override
    public String toString() {
        // Prints only zipUrl and leaves out both flags and the message.
        return "TagZip{" +
                "zipUrl='" + zipUrl + '\'' +
                '}';
    }
}
