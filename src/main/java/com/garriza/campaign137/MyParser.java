package com.garriza.campaign137;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Parser class to convert the campaign json
 * to array list of objects
 */
public class MyParser {
    /**
     * keys of the campaign json
     */
    private static final String
            KEY_ABOUT_EXERCISE = "about_exercise",
            KEY_CAMPAIGN_NAME = "campaign_name",
            KEY_QUESTIONS = "questions",
            KEY_TYPE = "exercise_type";
    private static final String
            KEY_COLOR_CODE = "color_code",
            KEY_COLOR_ID = "color_id";

    /**
     * Method extract the campaign details from json to CampData and
     * exercise details to Exercise object
     *
     * @param jsonObject json object from the json file
     * @return CampData object which holds the data of all the exercises
     * included in the given campaign
     */
    public static CampData parseTOArrayList(JSONObject jsonObject) {

        CampData campData = new CampData();
        ArrayList<Exercise> exerciseData = new ArrayList<>();

        try {
            JSONArray exerciseArray = jsonObject.getJSONArray(KEY_QUESTIONS);

            // Each entry of "questions" is itself an array and becomes one Exercise.
            for (int i = 0; i < exerciseArray.length(); i++) {
                Exercise exerciseObject = new Exercise();
                ArrayList<ColorQuestions> questionData = new ArrayList<>();

                JSONArray exerciseLevelArray = exerciseArray.getJSONArray(i);
                for (int j = 0; j < exerciseLevelArray.length(); j++) {
                    JSONObject colorObject = exerciseLevelArray.getJSONObject(j);
                    ColorQuestions colorQuestions = new ColorQuestions();

                    colorQuestions.setColor_code(colorObject.getString(KEY_COLOR_CODE));
                    colorQuestions.setColor_id(colorObject.getString(KEY_COLOR_ID));
                    questionData.add(colorQuestions);
                }
                exerciseObject.setColorQuestion(questionData);
                exerciseData.add(exerciseObject);
                // Sets the same list every pass; a failure returns null instead.
                campData.setExerciseData(exerciseData);

                // These top-level fields are read again on every pass; with an empty questions
                // array they are never set.
                DataHolder.getInstance().setExerciseHeading(jsonObject.getString(KEY_ABOUT_EXERCISE));
                campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
                DataHolder.getInstance().setExerciseType(jsonObject.getString(KEY_TYPE));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return campData;
    }

    /**
     * Method to parse all color questions of the given object into
     * one Exercise object.
     *
     * @param jsonObject the exercise object
     * @return Exercise object holding the color questions
     * @throws JSONException JSONException  to unable to resolve the exercise
     */
    public static Exercise parseExercise(JSONObject jsonObject) throws JSONException {
        ArrayList<ColorQuestions> allColorQuestion = new ArrayList<ColorQuestions>();
        Exercise exercise = new Exercise();

        JSONArray questionsArray = jsonObject.getJSONArray(KEY_QUESTIONS);
        // Every inner array feeds one shared list, so all question groups merge into one Exercise.
        for (int i = 0; i < questionsArray.length(); i++) {

            JSONArray questionArray = questionsArray.getJSONArray(i);
            for (int j = 0; j < questionArray.length(); j++) {

                JSONObject jObj = questionArray.getJSONObject(j);
                ColorQuestions question = new ColorQuestions();

                question.setColor_code(jObj.getString(KEY_COLOR_CODE));
                question.setColor_id(jObj.getString(KEY_COLOR_ID));
                allColorQuestion.add(question);
            }
            // Sets the same list object each pass; with no groups the exercise never gets a
            // question list.
            exercise.setColorQuestion(allColorQuestion);
        }

        return exercise;
    }

    /**
     * Method to parse the exercise heading of the given exercise object.
     *
     * @param exerciseObj the exercise object
     * @return heading of the exercise
     * @throws JSONException JSONException  to unable to resolve the exercise
     */
    public static String parseExerciseHeading(JSONObject exerciseObj) throws JSONException {
        String heading = null;

        // A missing key or a JSON null gives a null heading instead of an exception.
        if (!isValidJSONObject(exerciseObj, KEY_ABOUT_EXERCISE)) {
            return heading;
        }

        heading = exerciseObj.getString(KEY_ABOUT_EXERCISE);

        return heading;
    }

    /**
     * Method will check whether given object is valid or not
     *
     * @param jsonObject JSONObject to check
     * @param key        key of the JSONObject to retrieve
     * @return either true or false based on validation
     */
    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        return !(jsonObject == null
                || !jsonObject.has(key)
                || jsonObject.isNull(key));
    }

    /**
     * Method will check whether given array is valid or not
     *
     * @param jsonArray json array to check
     * @return either true or false based on validation
     */

    private static boolean isValidJSONArray(JSONArray jsonArray) {
        return !(jsonArray == null);
    }
}
