package com.garriza.model;

/**
 * Push notification payload: title, body, badge count and big image URL.
 */
public class FCM_Notification {
    private String title;
    private String message;
    private int badge_count;
    private String image;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBadge_count(int badge_count) {
        this.badge_count = badge_count;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
