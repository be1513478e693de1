/*
 * Turns a campaign JSON object into a CampData. It reads the campaign name and, for each element
 * of the exercise array, the text, image URI and audio URI into a new Exercise. isValid decides
 * whether each key is usable. A missing or JSON-null optional key becomes an empty string, so
 * later code can compare against "" instead of checking for null.
 */
package com.garriza.campaign190;

import com.garriza.campaign190.model.CampData;
import com.garriza.campaign190.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JSONParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_EXERCISE = "exercise";
    private static final String KEY_EXERCISE_TEXT = "exercise_text";
    private static final String KEY_EXERCISE_IMAGE_URI = "exercise_image_uri";
    private static final String KEY_EXERCISE_AUDIO_URI = "audio_uri";
    /**
     * Returns null when the exercise key is missing or null, or on any exception.
     */
    static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            if (isValid(jsonObject, KEY_CAMPAIGN_NAME)) {
                campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            } else {
                campData.setCampaignName("");  // No data value is provided
            }

            // The exercise array is the one required key. {"campaign_name":"A"} or
            // {"exercise":null} yields null, while {"exercise":[]} yields a CampData with an empty
            // list.
            if (isValid(jsonObject, KEY_EXERCISE)) {
                ArrayList<Exercise> exercises = new ArrayList<>();

                JSONArray exerciseList = jsonObject.getJSONArray(KEY_EXERCISE);
                for (int i = 0; i < exerciseList.length(); i++) {
                    // An element that is not a JSON object makes getJSONObject throw. The catch
                    // below turns that into a null result for the whole campaign, discarding any
                    // exercises already read.
                    JSONObject json_exercise = exerciseList.getJSONObject(i);
                    Exercise exercise = new Exercise();

                    if (isValid(json_exercise, KEY_EXERCISE_TEXT)) {
                        exercise.setQuestion_text(json_exercise.getString(KEY_EXERCISE_TEXT));
                    } else {
                        exercise.setQuestion_text("");  // No data value is provided
                    }

                    if (isValid(json_exercise, KEY_EXERCISE_IMAGE_URI)) {
                        exercise.setQuestion_img_uri(json_exercise.getString(KEY_EXERCISE_IMAGE_URI));
                    } else {
                        exercise.setQuestion_img_uri("");  // No data value is provided
                    }

                    if (isValid(json_exercise, KEY_EXERCISE_AUDIO_URI)) {
                        exercise.setExercise_audio_uri(json_exercise.getString(KEY_EXERCISE_AUDIO_URI));
                    } else {
                        exercise.setExercise_audio_uri("");  // No data value is provided
                    }
                    exercises.add(exercise);
                }
                campData.setExercises(exercises);
            } else {
                 campData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            campData = null;
        }
        return campData;
    }

    private static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        // True only when the object and key are non-null and the key maps to something other than
        // JSON null. An empty string value still counts as present.
        if (jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key)) {
            return true;
        } else {
            return false;
        }
    }
}
