package com.garriza.campaign185;

/**
 * Process-wide holder of the base URI that the campaign's image paths are relative to.
 */
public class DataHolder {

    public static volatile DataHolder instance;
    private String baseUri;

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
}
