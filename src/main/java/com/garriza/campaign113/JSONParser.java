/*
 * Converts campaign JSON into model objects: a CampaignContent holding the campaign name, one
 * Exercise per entry of the exercise array and a play mode, or else a single Exercise or the title
 * alone. Each exercise needs a capital letter, a small letter, a correct option and an array of
 * option image URIs. As a side effect, the campaign title is written into the DataHolder
 * singleton. Each campaign parse replaces the static exercises field with a fresh list.
 */
package com.garriza.campaign113;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class for parsing json for the particular view of fragment.
 */
public class JSONParser {

    public static final String KEY_EXERCISE_SMALL_LETTER = "small_letter";
    public static final String KEY_EXERCISE_CAPITAL_LETTER = "capital_letter";
    public static final String KEY_EXERCISE_TITLE = "campaign_title";
    public static final String KEY_CORRECT_OPTION = "correct_option";
    public static final String KEY_OPTIONS_IMAGE_URI = "option_img_uri";
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_PLAY_MODE = "play_mode";
    /**
     * Holds the list from the latest parseCampaignContent call, even when that call later fails
     * and returns null.
     */
    public static ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    public JSONParser() {
    }

    /**
     * Fills a new exercise list, also kept in the shared static field, so content from earlier
     * calls keeps its own exercises. Returns null when the JSON can't be read.
     */
    public static CampaignContent parseCampaignContent(JSONObject jsonObject) {
        /*
         * Start a new list for the new data.
		 */
        exercises = new ArrayList<Exercise>();
        CampaignContent campaignContent = new CampaignContent();
        try {
            campaignContent.setCampaign_name(jsonObject.getString(KEY_CAMPAIGN_NAME));
            // The title is stored globally before the exercise array is read, so it stays set even
            // if a later key is missing and null is returned.
            DataHolder.getInstance().setExercise_title(jsonObject.getString(KEY_EXERCISE_TITLE));
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);

            for (int i = 0; i < jsonArray.length(); i++) {
                Exercise exercise = new Exercise();
                ArrayList<String> image_uris = new ArrayList<String>();

                // Each entry must be a JSON object; any other value fails this cast instead of
                // raising JSONException.
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                exercise.setCapital_letter(jsonObject2.getString(KEY_EXERCISE_CAPITAL_LETTER));
                exercise.setSmall_letter(jsonObject2.getString(KEY_EXERCISE_SMALL_LETTER));
                exercise.setCorrect_option(jsonObject2.getString(KEY_CORRECT_OPTION));
                JSONArray jsonOptionUris = jsonObject2.getJSONArray(KEY_OPTIONS_IMAGE_URI);

                // URIs keep their order, which fixes which image is option 1, 2 or 3.
                for (int j = 0; j < jsonOptionUris.length(); j++) {
                    image_uris.add(jsonOptionUris.getString(j));
                }
                exercise.setOption_img_uri(image_uris);
                exercises.add(exercise);
            }

            campaignContent.setExercises(exercises);

            // play_mode is optional: a missing key or JSON null gives 0.
            if (isValidJSONObject(jsonObject, KEY_PLAY_MODE)) {
                campaignContent.setPlayMode(jsonObject.getInt(KEY_PLAY_MODE));
            } else {
                campaignContent.setPlayMode(0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return campaignContent;
    }

    /**
     * Returns the exercise heading.
     */
    public static String parseExerciseHeading(JSONObject jsonObject) throws JSONException {
        // Returns null, rather than throwing, when the title is missing or JSON null.
        String string = null;
        if (isValidJSONObject(jsonObject, KEY_EXERCISE_TITLE)) {
            string = jsonObject.getString(KEY_EXERCISE_TITLE);
        }
        return string;
    }

    /**
     * Returns the object containing shared exercise question data.
     */
    public static Exercise parseExercise(JSONObject jsonObject) throws JSONException {
        // Builds an Exercise for every entry but returns only the one built last, and null when
        // the array is empty; a missing exercise key throws JSONException.
        Exercise exercise = null;

        JSONArray jsonArray = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);

        for (int i = 0; i < jsonArray.length(); i++) {
            exercise = new Exercise();
            ArrayList<String> image_uris = new ArrayList<String>();

            JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
            exercise.setCapital_letter(jsonObject2.getString(KEY_EXERCISE_CAPITAL_LETTER));
            exercise.setSmall_letter(jsonObject2.getString(KEY_EXERCISE_SMALL_LETTER));
            exercise.setCorrect_option(jsonObject2.getString(KEY_CORRECT_OPTION));
            JSONArray jsonOptionUris = jsonObject2.getJSONArray(KEY_OPTIONS_IMAGE_URI);

            for (int j = 0; j < jsonOptionUris.length(); j++) {
                image_uris.add(jsonOptionUris.getString(j));
            }
            exercise.setOption_img_uri(image_uris);
        }
        return exercise;
    }

    /**
     * Checks a valid value of the JSONObject with the specified key
     */
    private static boolean isValidJSONObject(JSONObject object, String key) {
        // True only for a present key with a non-null value; a value of false, 0 or an empty
        // string still counts as valid.
        if (object != null && object.has(key) && !object.isNull(key)) {
            return true;
        }
        return false;
    }

    /**
     * Validates the JSONArray as null and simple checks the array is valid or
     * not.
     */
    private static boolean isValidJSONArray(JSONArray jsArr) {
        // Only null is rejected; an empty array passes.
        return jsArr != null;
    }
}
