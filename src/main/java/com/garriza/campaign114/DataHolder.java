package com.garriza.campaign114;

/**
 * Process-wide state of the chapter reader: base URI of the tag directory, intro video position
 * and finished flag, tap type and image stretch flag.
 */
public class DataHolder {

    public static volatile DataHolder instance = null;
    private String baseUri;
    private int seekPos = 0;
    public boolean isFinished = false;
    private String tap_type;
    private boolean imageStrached;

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

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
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

    public void setImageStrached(boolean imageStrached) {
        this.imageStrached = imageStrached;
    }
}
