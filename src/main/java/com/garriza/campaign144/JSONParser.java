package com.garriza.campaign144;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds a CampaignContent from the campaign JSON: its name and an "exercise" array of objects
 * that each carry a word and the pre-recorded audio of that word.
 */
public class JSONParser {
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
    public static final String KEY_WORD = "word";
    public static final String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";

    /**
     * On malformed JSON the error is logged and the content is returned with what was parsed
     * before the failure.
     */
    public static CampaignContent parseCampaignContent(JSONObject jsonData) {
        CampaignContent campaignContent = new CampaignContent();
        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            campaignContent.setCampaign_name(isValidJSONObject(jsonData, KEY_CAMPAIGN_NAME) ? jsonData.getString(KEY_CAMPAIGN_NAME) : "");
            JSONArray jsonArray = jsonData.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Exercise exercise = new Exercise();
                if (isValidJSONObject(jsonObject, KEY_WORD)) {
                    exercise.setWord(jsonObject.getString(KEY_WORD));
                }
                // The setter prefixes the base URI, so DataHolder must hold it already.
                if (isValidJSONObject(jsonObject, KEY_EXERCISE_PRE_RECORDED_AUDIO_URI)) {
                    exercise.setPre_recorded_audio_uri(jsonObject.getString(KEY_EXERCISE_PRE_RECORDED_AUDIO_URI));
                }
                exercises.add(exercise);
            }
            campaignContent.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            campaignContent.setExercises(exercises);
        }
        return campaignContent;
    }

    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }
}
