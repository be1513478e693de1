/*
 * Turns a campaign JSON object into a CampData holding one Exercise per entry of its questions
 * array, plus the campaign name and play mode. As a side effect it pushes the column count and
 * exercise heading into the DataHolder singleton. Heading audio paths are prefixed with
 * DataHolder's base URI, so that URI must be set before parsing. parseExercise and
 * parseExerciseHeading read the same keys on their own and let JSON errors reach the caller
 * instead of catching them.
 */
package com.garriza.campaign105;

import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
	private static final String KEY_QUESTIONS_ARRAY="questions";
	private static final String KEY_PLAY_MODE = "play_mode";
	private static final String KEY_QUESTION_TYPE="questions_type";
	private static final String KEY_QUESTION="question";
	private static final String KEY_OPTION="options";
	private static final String KEY_RIGHT_ANSWER="right_answer";
	private static final String KEY_CAMPAIGN_NAME="campaign_name";
	private static final String KEY_ABOUT_EXERCISE="about_exercise";
	private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
	private static final String KEY_COLUMN_COUNT = "column_count";

	/**
	 * Any exception is logged and null is returned, so nothing is launched; values already pushed
	 * to DataHolder stay there.
	 */
	public static CampData parseToArrayList(JSONObject json){
		CampData camp = new CampData();
		try {
			ArrayList<Exercise> exerciseDataList=new ArrayList<>();
			// column_count is required: if it is absent, getInt throws and the method returns null
			// before any exercise is read.
			DataHolder.getInstance().setColumn_count(json.getInt(KEY_COLUMN_COUNT));

			JSONArray exerciseArray=json.getJSONArray(KEY_QUESTIONS_ARRAY);
			for (int i = 0; i < exerciseArray.length(); i++) {

				Exercise exercise=new Exercise();

				JSONObject exerciseItem=exerciseArray.getJSONObject(i);

				// A missing or JSON-null audio key gives an empty string, while a present key with
				// no base URI leaves the heading audio unset.
				if (isValidJSONObject(exerciseItem, KEY_HEADING_AUDIO_URI)){ // check if exist null
                    if (DataHolder.getInstance().getBaseUri() != null) {
                        exercise.setHeading_audio(DataHolder.getInstance().getBaseUri() + exerciseItem.getString(KEY_HEADING_AUDIO_URI));
                    }
                } else {
					exercise.setHeading_audio("");
				}
				
				exercise.setQuestionType(exerciseItem.getString(KEY_QUESTION_TYPE));
				exercise.setQuestion(exerciseItem.getString(KEY_QUESTION));
				exercise.setRightAnswer(exerciseItem.getString(KEY_RIGHT_ANSWER));
				
				JSONArray optionJSndArray=exerciseItem.getJSONArray(KEY_OPTION);
				String[] options=new String[optionJSndArray.length()];
				
				for (int j = 0; j < optionJSndArray.length(); j++) {
					options[j]=optionJSndArray.getString(j);
				}
				exercise.setOptions(options);
				exerciseDataList.add(exercise);
			}
			camp.setExerciseData(exerciseDataList);
			DataHolder.getInstance().setExerciseHeading(json.getString(KEY_ABOUT_EXERCISE));
			camp.setCampaignName((json.getString(KEY_CAMPAIGN_NAME)));
			// play_mode is optional and falls back to 0.
			if (isValidJSONObject(json, KEY_PLAY_MODE))
				camp.setPlayMode(json.getInt(KEY_PLAY_MODE));
			else
				camp.setPlayMode(0);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return camp;
	}
	
	/**
	 * Every item is parsed, so a malformed one throws, but each pass replaces the previous
	 * Exercise. Only the last question comes back, and an empty array returns null.
	 */
	public static Exercise parseExercise(JSONObject json) throws JSONException {
		JSONArray exerciseArray=json.getJSONArray(KEY_QUESTIONS_ARRAY);
		
		Exercise exercise  = null;
		for (int i = 0; i < exerciseArray.length(); i++) {
			exercise=new Exercise();

			JSONObject exerciseItem=exerciseArray.getJSONObject(i);
			
			exercise.setQuestionType(exerciseItem.getString(KEY_QUESTION_TYPE));
			exercise.setQuestion(exerciseItem.getString(KEY_QUESTION));
			exercise.setRightAnswer(exerciseItem.getString(KEY_RIGHT_ANSWER));
			
			JSONArray optionJSndArray=exerciseItem.getJSONArray(KEY_OPTION);
			String[] options=new String[optionJSndArray.length()];
			
			for (int j = 0; j < optionJSndArray.length(); j++) {
				options[j]=optionJSndArray.getString(j);
			}
			exercise.setOptions(options);
		}
		return exercise;
	}
	
	/**
	 * Returns null when the key is missing or JSON null, otherwise its string value.
	 */
	public static String parseExerciseHeading(JSONObject json) throws JSONException{
		String exerciseHeading="";
		if (isValidJSONObject(json, KEY_ABOUT_EXERCISE))
			exerciseHeading=json.getString(KEY_ABOUT_EXERCISE);
		else
			return null;
		
		return exerciseHeading;
	}

	private static boolean isValidJSONObject(JSONObject jsonObject, String tag){
		// has() alone is true for an explicit JSON null, so isNull is also checked.
		return jsonObject != null && jsonObject.has(tag) && !jsonObject.isNull(tag);
	}

	private static boolean isValidJSONArray(JSONArray jsonArray){
		return jsonArray != null;
	}
}
