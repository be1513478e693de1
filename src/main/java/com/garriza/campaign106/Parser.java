/*
 * Turns a campaign JSON object into CampData. Each entry in the questions array becomes an
 * Exercise with image URI, right answer, option strings and optional heading audio. Campaign name,
 * heading and play mode are then read from the top level. The heading is also written into the
 * DataHolder singleton, where the pager pages read it.
 */
package com.garriza.campaign106;

import com.garriza.campaign106.model.CampData;
import com.garriza.campaign106.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {
	private static final String KEY_QUESTIONS_ARRAY = "questions";
	private static final String KEY_QUESTION_IMAGE = "question_image_url";
	private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
	private static final String KEY_RIGHT_ANSWERE = "right_answer";
	private static final String KEY_OPTIONS = "answer_options";
	private static final String HEADING = "about_exercise";
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_STATUS = "status";
	private static final String KEY_PLAY_MODE = "play_mode";

	static CampData parseToArrayList(JSONObject json) {
		CampData campData = new CampData();
		try {

			ArrayList<Exercise> questionArray = new ArrayList<Exercise>();
			JSONArray jsonArray = json.getJSONArray(KEY_QUESTIONS_ARRAY);
			for (int i = 0; i < jsonArray.length(); i++) {

				Exercise qData = new Exercise();
				JSONObject jQuestionObj = jsonArray.getJSONObject(i);

				// When the key is absent or null, heading audio is left as Exercise sets it by
				// default. An empty path or a missing base URI gives null; otherwise the base URI
				// and path are joined with no separator added.
				if (isValidJSONObject(jQuestionObj, KEY_HEADING_AUDIO_URI)) {
					if(DataHolder.getInstance().getBaseUri()!=null)
					{
						if(!jQuestionObj.getString(KEY_HEADING_AUDIO_URI).equals(""))
							qData.setHeading_audio(DataHolder.getInstance().getBaseUri() + jQuestionObj.getString(KEY_HEADING_AUDIO_URI));
						else
							qData.setHeading_audio(null);
					}else
						qData.setHeading_audio(null);
				}
				qData.setQuestionImageUri(jQuestionObj.getString(KEY_QUESTION_IMAGE));
				qData.setRightAnswer(jQuestionObj.getString(KEY_RIGHT_ANSWERE));
				JSONArray optionArray = jQuestionObj.getJSONArray(KEY_OPTIONS);
				String[] options = new String[optionArray.length()];
				for (int k = 0; k < optionArray.length(); k++) {
					// An option that is not a JSON string throws ClassCastException here, which
					// the catch below absorbs.
					options[k] = (String) optionArray.get(k);
				}
				qData.setOptions(options);
				questionArray.add(qData);
			}

			if (isValidJSONObject(json, KEY_CAMPAIGN_NAME))
				campData.setCampaignName(json.getString(KEY_CAMPAIGN_NAME));
			else
				campData.setCampaignName("");

			campData.setExerciseData(questionArray);
			// Required: getString throws if the heading is missing, which skips the play mode.
			DataHolder.getInstance().setExerciseHeading(json.getString(HEADING));
			campData.setExerciseHeading(json.getString(HEADING));
			if (isValidJSONObject(json, KEY_PLAY_MODE))

				campData.setPlayMode(json.getInt(KEY_PLAY_MODE));
			else
				campData.setPlayMode(0);

		} catch (Exception e) {
			// Failures are only printed, and the partly filled CampData is returned. A failure
			// inside the question loop means no exercise list is attached at all.
			e.printStackTrace();
		}

		return campData;
	}

	/**
	 * True only for a non-null object whose key is present and not JSON null.
	 */
	private static boolean isValidJSONObject(JSONObject json, String key) {
		return json != null && json.has(key) && !json.isNull(key);
	}
}
