package com.garriza.campaign103;

/**
 * Holds the base URI of the campaign content (the tag directory on disk), which the Exercise
 * setters put in front of relative image paths.
 */
public class DataHolder {

    public static volatile DataHolder instance = null;
    private String baseUri;

    public DataHolder() {
    }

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
