package com.garriza.campaign187;

/**
 * Process-wide state of the campaign: the base URI of its media, the tap type and whether the
 * intro video has finished.
 */
public class DataHolder {

    public static volatile DataHolder instance;
    private String baseUri;
    private String tap_type;
    public boolean isFinished = false;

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

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public String getTap_type() {
        return tap_type;
    }

    public void setTap_type(String tap_type) {
        this.tap_type = tap_type;
    }
}
