/*
 * Keeps one process-wide instance holding the campaign's base URI, source JSON, publisher id and a
 * test-mode value. Classes such as CampaignLauncher and Exercise share these through it instead of
 * passing them around.
 */
package com.garriza.campaign176;

import org.json.JSONObject;

public class DataHolder {
    public static volatile DataHolder instance;
    private JSONObject jsonObject;
    private String baseUri;
    private int publisher_id;
    public int ShowAnsOnTestMode;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Values stay
     * set until they are overwritten.
     */
    public static DataHolder getInstance(){
        if(instance == null){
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

    public int getShowAnsOnTestMode() {
        return ShowAnsOnTestMode;
    }

    public void setShowAnsOnTestMode(int showAnsOnTestMode) {
        ShowAnsOnTestMode = showAnsOnTestMode;
    }

    /**
     * Reports only baseUri and leaves the JSON and ids out.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }
}
