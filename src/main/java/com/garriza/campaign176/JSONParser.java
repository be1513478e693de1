/*
 * Turns a campaign JSON object into a CampaignContent that holds one Exercise per entry of the
 * "questions" array. parseCampaignContent reads the campaign-level settings and hands each
 * question object to parseExercise176. It then prefixes each heading audio path with the base URI
 * held by the DataHolder singleton. Both parsers check keys with isValidJSONObject, so a key that
 * is absent or JSON null is skipped or given a default instead of throwing. A JSONException
 * discards the whole campaign, which returns null, but inside one exercise it keeps the fields
 * already read.
 */
package com.garriza.campaign176;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no state; the constants below are the JSON field names read.
 */
public class JSONParser {
	private static final String KEY_CAMPAIGN_TYPE = "camp_type";
	private static final String KEY_CHAPTER_NO = "chapter_number";
	private static final String KEY_QUESTION_NO = "question_number";
	private static final String KEY_QUESTION_HEADING = "question_heading";
	private static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
	private static final String KEY_QUESTION_TEXT = "question_text";
	private static final String KEY_CAMPAIGN_QUESTION = "questions";
	private static final String KEY_RIGHT_ANSWER = "right_answer";
	private static final String KEY_ANSWER_OPTIONS = "options";
	private static final String KEY_MEDIA_TYPE = "media_types";
	private static final String KEY_ANSWER_OPTIONS_TEXT = "option_text";
	private static final String KEY_ANSWER = "answer";
	private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
	private static final String KEY_HINT ="hint";
	private static final String KEY_SOLUTION ="solution";
	private static final String KEY_ANSWER_OPTIONS_IMAGE_URI = "option_image_uri";

	// campaign level settings
	private static final String KEY_PLAY_MODE = "play_mode";
	private static final String KEY_SHOW_AND_IN_TEST_MODE = "show_ans_in_test";
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";

	// below methods parse campaign
	// content
	public static CampaignContent parseCampaignContent(JSONObject json) {
		// questions stays null when the key is absent, so size becomes 0 and the campaign gets an
		// empty exercise list rather than failing.
		JSONArray questions = null;
		CampaignContent mCampaignContent = new CampaignContent();
		try {
            // When the name is absent or JSON null, the campaign name is left unset.
            if (isValidJSONObject(json,KEY_CAMPAIGN_NAME)) {
                mCampaignContent.setCampaign_name(json
                        .getString(KEY_CAMPAIGN_NAME));
            }

			if (isValidJSONObject(json, KEY_CAMPAIGN_QUESTION)) {

				questions = json.getJSONArray(KEY_CAMPAIGN_QUESTION);
			}
			int size = questions != null ? questions.length() : 0;
			Exercise exercise;
			ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
			for (int x = 0; x < size; x++) {
				exercise = new Exercise();
				// parseExercise176 catches its own JSONException, so a malformed question yields a
				// partly filled exercise instead of ending this loop.
				exercise = parseExercise176(questions
						.getJSONObject(x));
				if (exercise != null) {
					if (isValidJSONObject(questions.getJSONObject(x), KEY_HEADING_AUDIO_URI)) {
						// The stored path is the base URI followed by the relative path, e.g. base
						// "media/" and "q1.mp3" give "media/q1.mp3"; if the base URI is null,
						// heading audio keeps the Exercise default.
						if(DataHolder.getInstance().getBaseUri() !=null) {
							exercise.setHeading_audio(DataHolder.getInstance().getBaseUri() + questions.getJSONObject(x).getString(KEY_HEADING_AUDIO_URI));
						}
					} else {
						exercise.setHeading_audio("");
					}
				}

				exerciseArrayList.add(exercise);
			}
			// The list is attached only after every question is parsed; a JSONException inside the
			// loop skips this line, and null is returned below.
			mCampaignContent.setExercises(exerciseArrayList);

            // parsing play mode and test mode settings
            if (isValidJSONObject(json, KEY_PLAY_MODE)) {
                // getInt throws JSONException when the value cannot be read as an int, which makes
                // the whole method return null; a missing key gives 0.
                mCampaignContent.setPlayMode(json.getInt(KEY_PLAY_MODE));
            } else {
                mCampaignContent.setPlayMode(0);
            }

            if (isValidJSONObject(json, KEY_SHOW_AND_IN_TEST_MODE)) {
                mCampaignContent.setShowAndOnTestMode(json.getInt(KEY_SHOW_AND_IN_TEST_MODE));
            } else {
                mCampaignContent.setShowAndOnTestMode(0);
            }

        } catch (JSONException e) {
            // Any JSON error in the campaign, its settings or a question's heading audio drops the
            // whole result.
            e.printStackTrace();
            return null;
        }
        // Returns null if parsing failed part way.
        return mCampaignContent;

    }

    /**
     * Builds one Exercise from a question object; missing fields keep the Exercise defaults,
     * except media type (-1), solution and hint (null), which are set explicitly.
     */
    public static Exercise parseExercise176(JSONObject jsonObject) {
        Exercise mExercise = null;
        JSONObject jsonObject_options = null;
        JSONArray answers_options = null;
        try {
            // The exercise is created before any getter that can throw, so this method never
            // returns null; after an exception it returns the fields read so far.
            mExercise = new Exercise();
            Exercise.Option saAnswer = null;
            ArrayList<Exercise.Option> mAnswerList = new ArrayList<>();

            if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_TYPE)) {
                mExercise.setChapter_number(jsonObject.getInt(KEY_CAMPAIGN_TYPE));
            }
            // When both camp_type and chapter_number are present, the chapter_number value is kept
            // because it is written second.
            if (isValidJSONObject(jsonObject, KEY_CHAPTER_NO)) {
                mExercise.setChapter_number(jsonObject.getInt(KEY_CHAPTER_NO));
            }
            if (isValidJSONObject(jsonObject, KEY_QUESTION_NO)) {
                mExercise.setQuestion_number(jsonObject
                        .getInt(KEY_QUESTION_NO));
            }
            if (isValidJSONObject(jsonObject, KEY_QUESTION_HEADING)) {
                mExercise.setQuestion_heading(jsonObject
                        .getString(KEY_QUESTION_HEADING));
            }
            if (isValidJSONObject(jsonObject, KEY_QUESTION_TEXT)) {
                mExercise.setQuestion_text(jsonObject.getString(KEY_QUESTION_TEXT));
            }
            if (isValidJSONObject(jsonObject, KEY_QUESTION_IMAGE_URI)) {
                mExercise.setQuestion_image_uri(jsonObject.getString(KEY_QUESTION_IMAGE_URI));
            }
            if (isValidJSONObject(jsonObject, KEY_ANSWER_OPTIONS)) {
                answers_options = jsonObject.getJSONArray(KEY_ANSWER_OPTIONS);
            }

            if (isValidJSONObject(jsonObject, KEY_MEDIA_TYPE)) {
                mExercise.setMedia_types(jsonObject.getInt(KEY_MEDIA_TYPE));
            } else {
                mExercise.setMedia_types(-1);
            }

            // solution and hint
            if (isValidJSONObject(jsonObject, KEY_SOLUTION)) {
                mExercise.setSolutionUri(jsonObject.getString(KEY_SOLUTION));
            } else {
                mExercise.setSolutionUri(null);
            }

            if (isValidJSONObject(jsonObject, KEY_HINT)) {
                mExercise.setHintUri(jsonObject.getString(KEY_HINT));
            } else {
                mExercise.setHintUri(null);
            }

            // Options are set only when the "options" array exists; otherwise they keep the
            // Exercise default.
            if (isValidJSONArray(answers_options)) {
                int size = answers_options.length();
                for (int y = 0; y < size; y++) {
                    if (answers_options.getJSONObject(y) != null) {
                        saAnswer = new Exercise.Option();
                    }
                    jsonObject_options = answers_options.getJSONObject(y);
                    // Entries without a non-null option_text are dropped, so list positions can
                    // differ from JSON positions: three options where the second lacks text give a
                    // list of two.
                    if (isValidJSONObject(jsonObject_options, KEY_ANSWER_OPTIONS_TEXT)) {
                        saAnswer.setOption_text(jsonObject_options.getString(KEY_ANSWER_OPTIONS_TEXT));

                        if (isValidJSONObject(jsonObject_options, KEY_ANSWER_OPTIONS_IMAGE_URI)) {
                            saAnswer.setOption_image_uri(jsonObject_options.getString(KEY_ANSWER_OPTIONS_IMAGE_URI));
                        }

                        mAnswerList.add(saAnswer);
                    }
                }
                mExercise.setOptions(mAnswerList);
            }
            // right_answer is stored as read, with no check against the number of options.
            if (isValidJSONObject(jsonObject, KEY_RIGHT_ANSWER)) {
                mExercise
                        .setRight_answer(jsonObject.getInt(KEY_RIGHT_ANSWER));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mExercise;
    }

    /**
     * A key mapped to JSON null counts as missing, the same as an absent key or a null object.
     */
    private static boolean isValidJSONObject(JSONObject jsonObject, String key){
        if(jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key)) return true;
        else return false;
    }

    /**
     * Checks only for null; an empty array passes and produces an empty options list.
     */
    private static boolean isValidJSONArray(JSONArray jsonArray){
        if(jsonArray != null) return  true;
        else return false;
    }
}
