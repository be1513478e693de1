/*
 * Shares campaign-wide values through one lazily created instance: callers fetch it with
 * getInstance() and then read or write the base URI, the source JSON and the publisher id, so a
 * value set by one screen is seen by every later reader.
 */
package com.example.campaign153;

import org.json.JSONObject;

/**
 * Process-wide state of the running sequencing campaign: base URI, source JSON and publisher id.
 */
public class DataHolder {
    public static volatile DataHolder instance;
    private JSONObject jsonObject;
    private String baseUri;
    private int publisher_id;

    /**
     * Created on the first call; later calls return that same object unless the public field is
     * reassigned.
     */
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

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }
}
