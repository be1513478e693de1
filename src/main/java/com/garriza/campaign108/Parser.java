/*
 * Turns a campaign JSON object into a CampData that holds one Exercise per entry of the questions
 * array, plus the exercise heading, campaign name and play mode. parseToArrayList walks the
 * questions in order. It copies required fields with getString and optional ones only when isValid
 * finds them present and non-null. It reads the base URI from the DataHolder singleton to build
 * heading audio paths, and it writes the test_with_correct_answer flag to that singleton rather
 * than to CampData.
 */
package com.garriza.campaign108;

import com.garriza.campaign108.model.CampData;
import com.garriza.campaign108.model.Constant;
import com.garriza.campaign108.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses a JSONObject into campaign data, which holds the
 * exercise arraylist
 */

public class Parser {


    //=================== JSON Key =============================
    private static final String KEY_QUESTIONS_ARRAY = "questions";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_QUESTION_NUMBER = "question_no";
    private static final String KEY_QUESTION_IMAGE = "question_image_url";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_HAVE_IMAGE = "have_image";
    private static final String KEY_ABOUT_EXERCISE = "about_exercise";
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_OPTIONS = "answer_options";
    private static final String KEY_STATUS = "status";
    private static final String KEY_RIGHT_ANSWER = "right_answer";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
    //=================== JSON Key =============================

    /**
     * This will parse JSONObject into Exercises data, Heading, campaign title, play mode for each question
     *
     * @param jsonObject --input JSONObject
     * @return CampData -- extraction of JSon into CampaignData instance
     */

    static CampData parseToArrayList(JSONObject jsonObject) {
        // Created before the try so that a parse failure still returns an object; fields set
        // before the failing key stay filled, and the rest keep their defaults.
        CampData campData = new CampData();

        // Any JSONException ends parsing at that point. For example, a missing campaign_name
        // leaves the exercise list and heading set, the name null, the play mode 0 and the
        // DataHolder flag unchanged.
        try {
            //===== parse question array ======
            ArrayList<Exercise> arrayListExerciseData = new ArrayList<>();
            JSONArray arrayQuestion = jsonObject.getJSONArray(KEY_QUESTIONS_ARRAY);


            for (int i = 0; i < arrayQuestion.length(); i++) {

                Exercise exerciseData = new Exercise();
                JSONObject temp_question = arrayQuestion.getJSONObject(i);

                // have_image is required, and its absence aborts the whole parse. A value other
                // than y or n (compared without case) sets no image URI at all.
                exerciseData.setHaveImage(temp_question.getString(KEY_HAVE_IMAGE));
                if(exerciseData.getHaveImage().equalsIgnoreCase(Constant.HAVE_IMAGE_Y)) {
                    exerciseData.setQuestionImageUri(temp_question.getString(KEY_QUESTION_IMAGE));
                } else if(exerciseData.getHaveImage().equalsIgnoreCase(Constant.HAVE_IMAGE_N)) {
                    exerciseData.setQuestionImageUri("");
                }
                // right_answer is required too, unlike the question text and number below.
                exerciseData.setRightAnswer(temp_question.getString(KEY_RIGHT_ANSWER));

                // A present audio path gets the stored base URI prefixed by plain concatenation,
                // e.g. "media/" and "q1.mp3" give "media/q1.mp3"; with no base URI stored, heading
                // audio is left unset rather than empty.
                if (isValid(temp_question, KEY_HEADING_AUDIO_URI)) {
                    if(DataHolder.getInstance().getBaseUri() != null) {
                        exerciseData.setHeading_audio(DataHolder.getInstance().getBaseUri() + temp_question.getString(KEY_HEADING_AUDIO_URI));
                    }
                }  else {
                    exerciseData.setHeading_audio("");
                }

                if (isValid(temp_question, KEY_QUESTION)) {
                    exerciseData.setQuestion(temp_question.getString(KEY_QUESTION));
                }


                if (isValid(temp_question, KEY_QUESTION_NUMBER)) {
                    exerciseData.setQuestionNo(temp_question.getInt(KEY_QUESTION_NUMBER));
                }

                // answer_options is required; each element is cast to String and trimmed, so "
                // Paris " is stored as "Paris".
                JSONArray tempOptions = temp_question.getJSONArray(KEY_OPTIONS);
                String[] options = new String[tempOptions.length()];
                for (int j = 0; j < tempOptions.length(); j++) {
                    options[j] = ((String) tempOptions.get(j)).trim();
                }
                exerciseData.setOptions(options);

                arrayListExerciseData.add(exerciseData);
            }
            campData.setExerciseData(arrayListExerciseData);
            //===== parse question array ======


            //===== parse question heading ======
            campData.setExerciseHeading(jsonObject.getString(KEY_ABOUT_EXERCISE));
            //===== parse question heading ======

            //===== parse campaign name ======
            campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            //===== parse campaign name ======

            //===== parse play mode  ======
            if (isValid(jsonObject, KEY_PLAY_MODE)) {
                // Play mode falls back to 0 when the key is absent or JSON null.
                campData.setPlayMode(jsonObject.getInt(KEY_PLAY_MODE));
            } else {
                campData.setPlayMode(0);
            }
            //===== parse play mode ======

            //===== parse test_with_correct_answer   ======
            if (isValid(jsonObject, KEY_TEST_WITH_CORRECT_ANSWER)) {
                // Kept on the shared DataHolder, not in CampData; it defaults to 1 when absent or
                // null.
                DataHolder.getInstance().setTest_with_correct_answer(jsonObject.getInt(KEY_TEST_WITH_CORRECT_ANSWER));
            } else {
                DataHolder.getInstance().setTest_with_correct_answer(1);
            }
            //===== parse test_with_correct_answer ======
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return campData;
    }


    /**
     * True only when both arguments are non-null and the key exists with a non-null JSON value, so
     * an optional key set to null counts as missing.
     */
    private static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key)) {
            return true;
        } else {
            return false;
        }
    }


}
