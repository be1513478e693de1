package com.garriza.model;

/**
 * One store showcase banner: its id, image URL and the ids of the books mapped to it.
 */
public class ShowcaseImage {
    private String imageID;
    private String imageUrl;
    private long[] books;

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long[] getBooks() {
        return books;
    }

    public void setBooks(long[] books) {
        this.books = books;
    }
}
