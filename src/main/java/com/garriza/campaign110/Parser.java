/*
 * Turns a campaign JSON root into a CampData and its list of exercises. As a side effect, it
 * stores the PDF URL and file name in the DataHolder singleton. Missing or JSON-null keys fall
 * back to defaults through isValid. The method returns null when the exercises key is absent. If
 * parsing throws, it returns whatever had been filled in up to that point.
 */
package com.garriza.campaign110;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

	
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_ORIENTATION = "orientation";
	private static final String KEY_EXERCISES = "exercises";
	
	private static final String KEY_AUDIO_URI = "audio_url";
	private static final String KEY_IMAGE_URI = "image_url";
	private static final String KEY_ANIMATION_REPEAT = "animation_repeat";
	private static final String KEY_BACKGROUND_IMAGE_ANIMATION = "background_image_animation";
	private static final String KEY_BACKGROUND_SOUND_URI = "background_sound_uri";
	private static final String KEY_GLOBAL_AUDIO_URI="global_audio_uri";
	private static final String KEY_TEXT="text";
	private static final String KEY_TEXT_COLOR = "text_color";
	private static final String KEY_TEXT_ANIMATION_TYPE = "text_animation_type";
	private static final String KEY_PDF_URL = "pdf_url";

	
	
	static CampData parseToArrayList(JSONObject root) {

		CampData campaignContent = new CampData();
		
		try {

			
			// Defaults: an empty name, orientation 0 and a null global audio URI.
			String campaign_name=isValid(root, KEY_CAMPAIGN_NAME)?root.getString(KEY_CAMPAIGN_NAME):"";
			String pdf_name = null;
			
			int orientation=0;		
			String global_audio_uri=null;
			
			orientation=isValid(root, KEY_ORIENTATION)?root.getInt(KEY_ORIENTATION):0;
			global_audio_uri=isValid(root, KEY_GLOBAL_AUDIO_URI)?root.getString(KEY_GLOBAL_AUDIO_URI):null;

			campaignContent.setCampaignName(campaign_name);
			campaignContent.setOrientaion(orientation);
			campaignContent.setGlobal_audio_uri(global_audio_uri);
			
			

			if(isValid(root,KEY_PDF_URL)){
				DataHolder.getInstance().setPdf_url(root.getString(KEY_PDF_URL));
				// The file name is everything after the last slash: for "a/b/guide.pdf",
				// lastIndexOf gives 3 and the substring from 4 is "guide.pdf". With no slash, -1 +
				// 1 keeps the whole string.
				int index_for_pdf_url_pdf_name = root.getString(KEY_PDF_URL).lastIndexOf("/");
				pdf_name = null;
				pdf_name = root.getString(KEY_PDF_URL)
						.substring(index_for_pdf_url_pdf_name+1,root.getString(KEY_PDF_URL).length());
				if(pdf_name != null){
					DataHolder.getInstance().setPdf_name(pdf_name);
				}
			}else{
				// Both values are cleared so that PDF data from an earlier campaign does not
				// linger in the singleton.
				DataHolder.getInstance().setPdf_url(null);
				DataHolder.getInstance().setPdf_name(null);
			}
			
			ArrayList<Exercise> exercises = new ArrayList<Exercise>();
			
			if (isValid(root,KEY_EXERCISES)) {
				
				JSONArray exerciseArray = root.getJSONArray(KEY_EXERCISES);
				
			
				int length=exerciseArray.length();
				

				for (int i = 0; i < length; i++) {
					Exercise exercise = new Exercise();
					JSONObject exerciseObject = exerciseArray.getJSONObject(i);
				
					// Per-exercise defaults: null image and audio, animation repeat and background
					// animation 0, and an empty background sound.
					exercise.setImageUri(isValid(exerciseObject, KEY_IMAGE_URI)?exerciseObject.getString(KEY_IMAGE_URI):null);						
					exercise.setAudioUri(isValid(exerciseObject, KEY_AUDIO_URI)?exerciseObject.getString(KEY_AUDIO_URI):null);
					exercise.setAnimationRepeat(isValid(exerciseObject,KEY_ANIMATION_REPEAT)?exerciseObject.getInt(KEY_ANIMATION_REPEAT):0);
					exercise.setBackgroundImageAnimation(isValid(exerciseObject,KEY_BACKGROUND_IMAGE_ANIMATION)?exerciseObject.getInt(KEY_BACKGROUND_IMAGE_ANIMATION):0);
					exercise.setBackgroundSoundUri(isValid(exerciseObject,KEY_BACKGROUND_SOUND_URI)?exerciseObject.getString(KEY_BACKGROUND_SOUND_URI):"");
					
					// Animation type and color get defaults (0 and "#ffffff") only when text is
					// present; without text, all three are left unset.
					if(isValid(exerciseObject,KEY_TEXT))
					{
						exercise.setText(exerciseObject.getString(KEY_TEXT));
						exercise.setTextAnimationType(isValid(exerciseObject,KEY_TEXT_ANIMATION_TYPE)?exerciseObject.getInt(KEY_TEXT_ANIMATION_TYPE)
								:0);
						exercise.setTextColor(isValid(exerciseObject,KEY_TEXT_COLOR)?exerciseObject.getString(KEY_TEXT_COLOR):"#ffffff");
						
					}					
					exercises.add(exercise);
				}
				
					campaignContent.setExercises(exercises);
				
				
				
			} else {
				// A missing exercises array yields null, so callers must check the result.
				campaignContent = null;
			}

		} catch (Exception e) {
			e.printStackTrace();  
		}
		return campaignContent;
	}
	
	 /**
	  * True only when the key exists and its value is not JSON null.
	  */
	 static boolean isValid(JSONObject jsonObject, String key){
	        return jsonObject.has(key) && !jsonObject.isNull(key); 
	    }
	
	
}
