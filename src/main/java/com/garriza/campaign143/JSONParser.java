/*
 * Turns campaign JSON into a CampaignContent. It reads the campaign name, stores the exercise
 * title and heading audio in DataHolder, then builds one Exercise per element of the exercise
 * array, with a Question and an Answers taken from its "question" and "answer" objects. The
 * Question and Answers setters join relative media paths to DataHolder's base URI, so that URI
 * must be set before parsing. A JSONException stops the rest of the parse, and the partly filled
 * result is still returned.
 */
package com.garriza.campaign143;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_EXERCISE_TITLE = "exercise_title";
    public static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    public static final String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
    public static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    public static final String KEY_AUDIO_URI = "audio_uri";
    public static final String KEY_ANSWER_IMAGE_URI = "answer_image_uri";
    public static final String KEY_TEXT = "text";

    /**
     * The exercise list from the most recent parse. Each parse creates a new list, so a
     * CampaignContent from an earlier parse keeps its own exercises.
     */
    public static ArrayList<Exercise> exercises = new ArrayList<>();

    public static CampaignContent parseCampaignContent(JSONObject jsonData) {

        CampaignContent campaignContent = new CampaignContent();
        exercises = new ArrayList<>();
        try {
            if (jsonData != null) {
                // Optional string fields fall back to the literal "" when they are missing or JSON
                // null, and the URI setters store that as empty rather than prefixing it.
                campaignContent.setCampaign_name(isValidJSONObject(jsonData, KEY_CAMPAIGN_NAME) ? jsonData.getString(KEY_CAMPAIGN_NAME) : "");
                DataHolder.getInstance().setExerciseTitle(isValidJSONObject(jsonData, KEY_EXERCISE_TITLE) ? jsonData.getString(KEY_EXERCISE_TITLE) : "");
                DataHolder.getInstance().setQuestionHeadingAudioUri(isValidJSONObject(jsonData, KEY_QUESTION_HEADING_AUDIO_URI) ? jsonData.getString(KEY_QUESTION_HEADING_AUDIO_URI) : "");
                // Throws JSONException when "exercise" is absent or not an array. Control then
                // jumps to the catch, so setExercises is skipped and the result's exercises stay
                // null.
                JSONArray jsonArray = jsonData.getJSONArray(KEY_CAMPAIGN_EXERCISE);
                if (isValidJSONArray(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Exercise exercise = new Exercise();
                        // A non-object element throws ClassCastException, which this method does
                        // not catch; a missing "question" or "answer" object throws JSONException
                        // instead.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        //Parsing Question Content
                        JSONObject questionJsonObject = jsonObject.getJSONObject("question");
                        Question question = new Question();
                        question.setQuestion_text(isValidJSONObject(questionJsonObject, KEY_TEXT) ? questionJsonObject.getString(KEY_TEXT) : "");
                        question.setQuestionImageUri(isValidJSONObject(questionJsonObject, KEY_QUESTION_IMAGE_URI) ? questionJsonObject.getString(KEY_QUESTION_IMAGE_URI) : "");
                        question.setQuestion_audio_uri(isValidJSONObject(questionJsonObject, KEY_AUDIO_URI) ? questionJsonObject.getString(KEY_AUDIO_URI) : "");
                        exercise.setQuestion(question);

                        //Parsing Answer Content
                        JSONObject answersJsonObject = jsonObject.getJSONObject("answer");
                        Answers answers = new Answers();
                        answers.setAnswer_text(isValidJSONObject(answersJsonObject, KEY_TEXT) ? answersJsonObject.getString(KEY_TEXT) : "");
                        answers.setAnswerImageUri(isValidJSONObject(answersJsonObject, KEY_ANSWER_IMAGE_URI) ? answersJsonObject.getString(KEY_ANSWER_IMAGE_URI) : "");
                        answers.setAnswer_audio_uri(isValidJSONObject(answersJsonObject, KEY_AUDIO_URI) ? answersJsonObject.getString(KEY_AUDIO_URI) : "");
                        exercise.setAnswers(answers);
                        exercises.add(exercise);
                    }
                }
            }
            // When jsonData is null, this is reached with an empty list and the campaign name is
            // left null.
            campaignContent.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return campaignContent;
    }

    /**
     * True only when the key exists with a non-null value, so JSON null is treated like a missing
     * key.
     */
    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isValidJSONArray(JSONArray jsonArray) {
        return jsonArray != null;
    }
}
