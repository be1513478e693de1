package com.garriza.campaign4;

import org.json.JSONException;
import org.json.JSONObject;

public class MyParser {

    /**
     * Reads "uri" (the sound file, relative to the tag directory) and the optional
     * "campaign_name"; returns null for a null object or a missing "uri".
     */
    public static MyAudio parseAudio(String dir, JSONObject jsonObject) {
        if (jsonObject == null) return null;
        MyAudio myAudio = new MyAudio();
        try {
            myAudio.setAudioPath(dir + "/" + jsonObject.getString("uri"));
            myAudio.setName(jsonObject.optString("campaign_name", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return myAudio;
    }
}
