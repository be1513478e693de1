package com.garriza.campaign190;

/**
 * Process-wide holder of the base URI of the campaign's media and of the page on screen.
 */
public class DataHolder {

    public static volatile DataHolder instance;
    private String baseUri;
    private int selectedPosition;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
