/*
 * Turns a campaign JSON object into a CampData with one Exercise per entry of the exercise array.
 * It fills defaults for absent or null keys by checking each key with isValid. As a side effect it
 * writes the menu-hide flag into the shared DataHolder before the exercise array is checked, so
 * that flag is set even when null is returned.
 */
package com.garriza.campaign179;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {

    private static final String KEY_EXERCISES = "exercise";
    private static final String KEY_ALPHANUMERIC_URI = "alphanumeric_uri";
    private static final String KEY_BACKGROUND_URI = "background_uri";
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_BRUSH_THICKNESS = "brush_thickness";
    private static final String KEY_IS_LANDSCAPE = "is_landscape";
    private static final String KEY_QUESTION_HEADING = "question_heading";
    private static final String KEY_IS_MENU_OPTION_HIDE = "hide_menu_options";

    /**
     * Returns null for null input, when "exercise" is missing or null, or on a parse error.
     */
    public static CampData parseCampaign(JSONObject jObject) {
        if (jObject == null) {
            return null;
        }


        CampData campData = new CampData();
        Exercise exercise ;
        try {
            ArrayList<Exercise> questionSet = new ArrayList<>();
            // A missing or null campaign_name becomes an empty string rather than null.
            campData.setCampaignName(isValid(jObject,KEY_CAMPAIGN_NAME)?jObject.getString(KEY_CAMPAIGN_NAME):"");
            // getInt throws for a value that cannot be read as an int, and the catch turns that
            // into a null result.
            if (isValid(jObject,KEY_IS_LANDSCAPE)) {
                campData.setOrientaion(jObject.getInt(KEY_IS_LANDSCAPE));
            } else {
                campData.setOrientaion(0);
            }
            if (isValid(jObject,KEY_IS_MENU_OPTION_HIDE)) {
                DataHolder.getInstance().setIsMenuOptionsHide(jObject.getInt(KEY_IS_MENU_OPTION_HIDE));
            } else {
                DataHolder.getInstance().setIsMenuOptionsHide(0);
            }

            if (isValid(jObject,KEY_EXERCISES)) {
                JSONArray questionArray = jObject.getJSONArray(KEY_EXERCISES);
                // Entries are read in array order; an empty array yields a CampData with an empty
                // exercise list.
                for (int i = 0; i < questionArray.length(); i++) {
                    exercise=new Exercise();
                    // optJSONObject returns null for a non-object entry; isValid then throws on
                    // exerciseObject, and the catch returns null.
                    JSONObject exerciseObject = questionArray.optJSONObject(i);

                    // Example: {"brush_thickness": null} fails isValid and keeps thickness 3,
                    // while a missing alphanumeric_uri leaves the main page null.
                    if (isValid(exerciseObject,KEY_BRUSH_THICKNESS)) {
                        exercise.setBrush_thickness(exerciseObject.getInt(KEY_BRUSH_THICKNESS));
                    } else {
                        exercise.setBrush_thickness(3);
                    }
                    if (isValid(exerciseObject,KEY_ALPHANUMERIC_URI)) {
                        exercise.setMainPage(exerciseObject.getString(KEY_ALPHANUMERIC_URI));
                    } else {
                        exercise.setMainPage(null);
                    }

                    if (isValid(exerciseObject,KEY_BACKGROUND_URI)) {
                        exercise.setBackgroundPage(exerciseObject.getString(KEY_BACKGROUND_URI));
                    } else {
                        exercise.setBackgroundPage(null);
                    }

                    if (isValid(exerciseObject,KEY_QUESTION_HEADING)) {
                        exercise.setQuestionHeading(exerciseObject.getString(KEY_QUESTION_HEADING));
                    } else {
                        exercise.setQuestionHeading(null);
                    }

                    // Because i equals the list size on each pass, add(i, exercise) appends and
                    // keeps the JSON order.
                    questionSet.add(i,exercise);
                }
                campData.setExercises(questionSet);

            } else {
                // A missing or null exercise key discards the partly filled CampData.
                campData = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            campData = null;

        }

        return campData;
    }

    /**
     * True only when the key exists and its value is not JSON null; a null jObject throws
     * NullPointerException.
     */
    private static boolean isValid(JSONObject jObject, String keyPath) {
        return jObject.has(keyPath) && !jObject.isNull(keyPath);
    }
}
