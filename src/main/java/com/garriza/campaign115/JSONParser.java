/*
 * Turns campaign JSON into a CampaignContent: a name, a title, an "exercise" array of objects that
 * each carry a question, a question_img_uri and a correct_option, and a top-level "options" array
 * of strings shared by all exercises. Exercises are collected in a static list that is cleared at
 * the start of every call and then handed to the result.
 */
package com.garriza.campaign115;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	
	public static final String KEY_CAMPAIGN_NAME="campaign_name";
	public static final String KEY_EXERCISE_TITLE="campaign_title";
	public static final String KEY_OPTIONS="options";
	public static final String KEY_CAMPAIGN_EXERCISE="exercise";


	//--------------------Parsing for Exercise JsonObject----------------------------- 
	public static final String KEY_QUESTION_IMG_URI = "question_img_uri";
	public static final String KEY_QUESTION = "question";
	public static final String KEY_CORRECT_OPTION = "correct_option";
	
	/**
	 * Shared by all calls. Clearing it on the next parse also empties this list inside any earlier
	 * result object that still refers to it.
	 */
	public static ArrayList<Exercise> exercises=new ArrayList<Exercise>();
	
	public static CampaignContent parseEerciseQuestions(JSONObject json_obj){
		
		exercises.clear();
		ArrayList<String> options=new ArrayList<String>();
		
		
		CampaignContent camp_data=new CampaignContent();
		// A missing key or a wrong type prints the exception and returns the partly filled object.
		// The lists are set only after both arrays parse, so otherwise they stay null.
		try {
			camp_data.setCampaign_name(json_obj.getString(KEY_CAMPAIGN_NAME));
			camp_data.setExercise_title(json_obj.getString(KEY_EXERCISE_TITLE));
			JSONArray jsonarray= json_obj.getJSONArray(KEY_CAMPAIGN_EXERCISE);
			for(int i=0; i<jsonarray.length();i++){
				Exercise exercise=new Exercise();
				JSONObject jsonObject=(JSONObject) jsonarray.get(i);
				exercise.setQuestion(jsonObject.getString(KEY_QUESTION));
				// Goes through image-URI resolution, so the DataHolder base URI must already be
				// set.
				exercise.setQuestion_img_uri(jsonObject.getString(KEY_QUESTION_IMG_URI));
				exercise.setCorrect_option(jsonObject.getString(KEY_CORRECT_OPTION));
				exercises.add(exercise);
			}
			
			JSONArray option_array=json_obj.getJSONArray(KEY_OPTIONS);
			for(int i=0;i<option_array.length();i++){
				options.add(option_array.getString(i));
			}
			
			camp_data.setOptions(options);
			camp_data.setExercises(exercises);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	return 	camp_data;
	}

}
