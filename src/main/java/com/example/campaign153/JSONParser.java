/*
 * Turns campaign JSON into a CampaignContent holding Exercise objects. parseCampaignContent reads
 * the name, the global timer flag and the play mode. Each element of the questions array goes
 * through parseExercise153, and the static counter numbers them in array order. A key that is
 * absent or JSON null is treated the same through isValidJSONObject and falls back to a default of
 * 0, empty string or null, or is left unset. parseExercise153 also reads the base URI from
 * DataHolder, so that must be set before parsing.
 */
package com.example.campaign153;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * This counter is static and is reset at the start of each campaign, so every campaign numbers
     * its questions from 1.
     */
    private static int question_no = 0;
    private static final String KEY_CHAPTER_NO = "chapter_number";
    private static final String KEY_CAMPAIGN_EXERCISE = "questions";
    private static final String KEY_EXERCISE_HEADING = "question_heading";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_TIMER = "timer";
    private static final String KEY_TIMER_STATUS = "is_timer";
    private static final String KEY_TIMER_STATUS_DURATION = "timer_limit_in_seconds";
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_GLOBAL_TIMER = "is_global_timer";

    /**
     * Never returns null. On a JSONException, the fields read before the failure are kept.
     */
    public static CampaignContent parseCampaignContent(JSONObject campJson) {
        CampaignContent cc = new CampaignContent();
        question_no = 0;
        // A JSONException stops parsing where it happens and returns the partial content,
        // keeping the exercises parsed before it.
        ArrayList<Exercise> exercises = new ArrayList<>();
        try {

            if (isValidJSONObject(campJson, KEY_CAMPAIGN_NAME))
                cc.setCampaign_name(campJson.getString(KEY_CAMPAIGN_NAME));

            // A global timer value that getInt cannot turn into a number throws. Parsing then ends
            // with the name kept, no exercises and the play mode never set.
            if (isValidJSONObject(campJson, KEY_GLOBAL_TIMER)) {
                cc.setGlobal_timer_status(campJson.getInt(KEY_GLOBAL_TIMER));
            } else
                cc.setGlobal_timer_status(0);


            JSONArray campaignExerciseArray = null;
            if (isValidJSONObject(campJson, KEY_CAMPAIGN_EXERCISE))
                campaignExerciseArray = campJson.getJSONArray(KEY_CAMPAIGN_EXERCISE);

            if (campaignExerciseArray != null) {
                for (int i = 0; i < campaignExerciseArray.length(); i++) {
                    // The counter is raised before each parse, so three elements get the numbers
                    // 1, 2 and 3. A JSON null element makes getJSONObject throw, and the loop
                    // stops there.
                    question_no++;
                    Exercise exercise = parseExercise153(campaignExerciseArray.getJSONObject(i));
                    // parseExercise153 always returns an object, so every element that parses
                    // becomes an exercise, even a partly filled one.
                    if (exercise != null) {
                        exercises.add(exercise);
                    }
                }
            }

            // Read after the exercises, so a failure inside the loop leaves the play mode unset.
            if (isValidJSONObject(campJson, KEY_PLAY_MODE))
                cc.setPlayMode(campJson.getInt(KEY_PLAY_MODE));
            else
                cc.setPlayMode(0);
            cc.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            cc.setExercises(exercises);
        }
        return cc;
    }

    /**
     * Catches its own JSONException and returns the exercise filled up to the failing key. Fields
     * after that key keep Exercise's defaults.
     */
    public static Exercise parseExercise153(JSONObject exerciseJsonObject) {
        Exercise exercise = new Exercise();
        ArrayList<String> changedQuestions = new ArrayList<>();
        ArrayList<String> mAnswers = new ArrayList<>();

        try {
            if (isValidJSONObject(exerciseJsonObject, KEY_EXERCISE_HEADING))
                exercise.setQuestion_heading(exerciseJsonObject.getString(KEY_EXERCISE_HEADING));
            else
                exercise.setQuestion_heading("");

            // The audio path is joined to DataHolder's base URI with no separator added. The image
            // URI below is stored exactly as given.
            if (isValidJSONObject(exerciseJsonObject, KEY_HEADING_AUDIO_URI))
                exercise.setHeading_audio_uri(DataHolder.getInstance().getBaseUri() + exerciseJsonObject.getString(KEY_HEADING_AUDIO_URI));
            else
                exercise.setHeading_audio_uri("");


            if (isValidJSONObject(exerciseJsonObject, KEY_QUESTION_IMAGE_URI))
                exercise.setQuestion_image_uri(exerciseJsonObject.getString(KEY_QUESTION_IMAGE_URI));
            else
                exercise.setQuestion_image_uri(null);

            // The number comes from the static counter that parseCampaignContent advances. A
            // direct call gets whatever value the counter holds.
            exercise.setQuestion_no(question_no);

            JSONObject timerJSONObject=null;
            if (isValidJSONObject(exerciseJsonObject, KEY_TIMER))
                timerJSONObject = exerciseJsonObject.getJSONObject(KEY_TIMER);
            // A timer object that lacks either key leaves that field at its default.
            if (timerJSONObject != null) {
                if (isValidJSONObject(timerJSONObject, KEY_TIMER_STATUS))
                    exercise.setTimer_status(timerJSONObject.getInt(KEY_TIMER_STATUS));
                if (isValidJSONObject(timerJSONObject, KEY_TIMER_STATUS_DURATION))
                    exercise.setTimer_limit_in_seconds(timerJSONObject.getInt(KEY_TIMER_STATUS_DURATION));
            }
            if (isValidJSONObject(exerciseJsonObject, KEY_CHAPTER_NO))
                exercise.setChapter_number(exerciseJsonObject.getInt(KEY_CHAPTER_NO));

            JSONArray questionArray = null;
            if (isValidJSONObject(exerciseJsonObject, KEY_QUESTION))
                questionArray = exerciseJsonObject.getJSONArray(KEY_QUESTION);


            // Only null is rejected, so an empty array gives an empty list and an empty array.
            if (isValidJSONArray(questionArray)) {
                String[] qstion = new String[questionArray.length()];
                for (int j = 0; j < questionArray.length(); j++) {
                    if (questionArray.getString(j) != null)
                        changedQuestions.add(questionArray.getString(j));
                    // The array keeps every position, while the list takes only non-null strings.
                    // The two are separate containers, so changes to one leave the other as read.
                    qstion[j] = questionArray.getString(j);
                }
                exercise.setChangedQuestion(changedQuestions);
                exercise.setDefaultQuestion(qstion);

            }

            JSONArray answerArray = null;
            if (isValidJSONObject(exerciseJsonObject, KEY_ANSWER))
                answerArray = exerciseJsonObject.getJSONArray(KEY_ANSWER);

            if (isValidJSONArray(answerArray)) {
                for (int j = 0; j < answerArray.length(); j++) {
                    if (answerArray.getString(j) != null)
                        mAnswers.add(answerArray.getString(j));
                }
                exercise.setAnswer(mAnswers);

                // one empty user answer per expected answer
                ArrayList<String> user_ans = new ArrayList<>();
                // One empty user answer per expected one. For example, three answers give user
                // answers "", "", "".
                for (int k = 0; k < answerArray.length(); k++) {
                    user_ans.add("");
                }
                exercise.setUserAnswer(user_ans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exercise;
    }

    private static boolean isValidJSONObject(JSONObject object, String key) {
        // A key mapped to JSON null counts as missing, the same as an absent key.
        if (object != null && object.has(key) && !object.isNull(key))
            return true;
        return false;
    }

    private static boolean isValidJSONArray(JSONArray jsonArray) {
        if (jsonArray != null)
            return true;
        return false;
    }
}
