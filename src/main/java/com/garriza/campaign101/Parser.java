/*
 * Turns campaign JSON into model objects. parseToArraylist walks the "questions" array and builds
 * one Exercise for each entry, holding the question, right answer, type, ordered options and an
 * optional heading audio path prefixed with DataHolder's base URI. It then fills a CampData with
 * that list, the campaign name and the play mode, and writes the "about_exercise" text into
 * DataHolder as a side effect. parseExercise and parseExerciseHeading read the same keys, and
 * isValidJSONObject decides whether an optional key counts as present.
 */
package com.garriza.campaign101;

import com.garriza.campaign101.model.CampData;
import com.garriza.campaign101.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser 
{
	/**
	 * These key names are shared by every parse method; the JSON must use exactly these names.
	 */
	private static final String KEY_QUESTION = "question";
	private static final String KEY_QUESTIONS_ARRAY = "questions";
	private static final String KEY_ANSWER = "right_answer";
	private static final String KEY_ANSWER_OPTIONS_ARRAY = "options";
	private static final String KEY_QUESTION_TYPE = "question_type";
	private static final String KEY_CAMPAIGN_NAME="campaign_name";
	private static final String KEY_PLAY_MODE = "play_mode"; 
	private static final String KEY_ABOUT_EXERCISE = "about_exercise";
	private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
	
	/**
	 * This method takes Campaign JSON object and parses into Camp101 data model i.e. {@link CampData}
	 * @param jobj
	 * @return campaign data model
	 */
	public static CampData parseToArraylist(JSONObject jobj)
	{
		CampData campData=new CampData();
		ArrayList<Exercise> exerciseDataList = new ArrayList<Exercise>();
		try 
		{
			JSONArray arrQuestions = jobj.getJSONArray(KEY_QUESTIONS_ARRAY);
			
			for (int i = 0; i < arrQuestions.length(); i++) 
			{
				Exercise exercise = new Exercise();
				JSONObject jsonObject=arrQuestions.getJSONObject(i);
				
				// When the key is present but DataHolder has no base URI, heading_audio stays null
				// rather than becoming an empty string.
				if(isValidJSONObject(jsonObject, KEY_HEADING_AUDIO_URI))
				{
					if(DataHolder.getInstance().getBaseUri() != null)
					{
						exercise.setHeading_audio(DataHolder.getInstance().getBaseUri()+ jsonObject.getString(KEY_HEADING_AUDIO_URI));
					}
				}
				else
				{
					exercise.setHeading_audio("");
				}
				
				// getString throws when the key is missing, so question, right_answer,
				// question_type and options are required in each entry; setQuestion may also
				// rewrite a relative .png path.
				exercise.setQuestion(jsonObject.getString(KEY_QUESTION));
				exercise.setAnswer(jsonObject.getString(KEY_ANSWER));
				exercise.setQuestionType(jsonObject.getString(KEY_QUESTION_TYPE));
				
				// Options are kept in JSON array order.
				JSONArray arrOptions=jsonObject.getJSONArray(KEY_ANSWER_OPTIONS_ARRAY);
				ArrayList<String> answerlist=new ArrayList<String>();
				for (int j=0;j<arrOptions.length();j++)
				{
					answerlist.add(arrOptions.getString(j));
				}
				
				exercise.setAnsweroptions(answerlist);
				exerciseDataList.add(exercise);
			}
			
			// The list is attached only after every question has parsed; an error in any entry
			// jumps to the catch, and exerciseData stays null.
			campData.setExerciseData(exerciseDataList);
			campData.setCampaignName(jobj.getString(KEY_CAMPAIGN_NAME));
			//get the playmode if it is mentioned in the json else keep zero as default	
			
			if(isValidJSONObject(jobj, KEY_PLAY_MODE))
			{
				// A missing or JSON-null play_mode falls back to 0; a value that is not an int
				// throws and is caught below.
				campData.setPlayMode(jobj.getInt(KEY_PLAY_MODE));
			}
			else
			{
				campData.setPlayMode(0);
			}
			
			// about_exercise is required here: if it is missing, the exception is caught, but the
			// list, name and play mode are already set.
			DataHolder.getInstance().setExerciseHeading(jobj.getString(KEY_ABOUT_EXERCISE));	
		} 
		catch (Exception e) 
		{
			// Errors are printed and not rethrown, so the caller always gets a CampData, possibly
			// only partly filled.
			e.printStackTrace();
		}

		return campData;
	}

	
	/**
	 * Parses JSONObject to Exercise Data Model.
	 * @param jobj
	 * @return the last parsed exercise, or null if there are no questions
	 * @throws JSONException 
	 */
	public static Exercise parseExercise(JSONObject jobj) throws JSONException {
		Exercise exercise = null;
		JSONArray arrQuestions = jobj.getJSONArray(KEY_QUESTIONS_ARRAY);

		// Each pass replaces the previous exercise; heading audio is not read here.
		for (int i = 0; i < arrQuestions.length(); i++) {
			exercise = new Exercise();
			JSONObject jsonObject = arrQuestions.getJSONObject(i);
			exercise.setQuestion(jsonObject.getString(KEY_QUESTION));
			exercise.setAnswer(jsonObject.getString(KEY_ANSWER));
			exercise.setQuestionType(jsonObject.getString(KEY_QUESTION_TYPE));

			JSONArray arrOptions = jsonObject.getJSONArray(KEY_ANSWER_OPTIONS_ARRAY);
			ArrayList<String> answerlist = new ArrayList<String>();

			for (int j = 0; j < arrOptions.length(); j++) {
				answerlist.add(arrOptions.getString(j));
			}
			exercise.setAnsweroptions(answerlist);
		}
		return exercise;
	}
	
	/*
	 * This method parses JSONObject to get Exercise Heading which describes about Exercise.
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static String parseExerciseHeading(JSONObject jsonObject)throws JSONException
	{
		String heading=null;
		// Returns null when the key is absent or holds JSON null.
		if(isValidJSONObject(jsonObject, KEY_ABOUT_EXERCISE))
		{
			heading = jsonObject.getString(KEY_ABOUT_EXERCISE);
		}
		return heading;
	}
	
	private static boolean isValidJSONObject(JSONObject obj,String key)
	{
		boolean flag;
		
		// has() alone is true for an explicit JSON null, so the isNull check makes {"play_mode":
		// null} count as absent.
		if(obj !=null && obj.has(key) && !obj.isNull(key))
		{
			flag=true;
		}
		else
		{
			flag=false;
		}
		
		return flag;
	}
	
	private static boolean isValidJSONArray(JSONArray jsonArray)
	{
		boolean flag;
		
		if(jsonArray!=null)
		{
			flag=true;
		}
		else
		{
			flag=false;
		}
		
		return flag;
	}
	

}
