/*
 * Maps a campaign's JSON object onto a new Exercise. Each key is read only when it is present and
 * not JSON null, so absent keys keep their defaults. Nothing is read unless a media URI is given.
 */
package com.garriza.campaign177;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	
	private final static String KEY_CAMPAIGN_WEB_URI = "uri";
	private final static String KEY_CAMPAIGN_MEDIA_URI = "media_uri";
	private final static String KEY_CAMPAIGN_WEB_LINK_URI = "web_link";
	private final static String KEY_CAMPAIGN_NAME = "campaign_name";
	private final static String KEY_CAMP_MODE = "play_mode";
	private final static String KEY_CAMP_ORIENTATION = "orientation";
	private final static String KEY_TYPE = "type";
	private final static String KEY_BROWSER = "browser";

	
	/**
	 * Never returns null. With a null or empty media URI the Exercise keeps every default: mode,
	 * orientation, type and browser all 0, and all strings null. With null JSON but a media URI,
	 * only the media URI is set.
	 */
	public static Exercise parseExercise(String mediaUri, JSONObject jsonObject) {

		Exercise exercise = new Exercise();
		// getInt throws JSONException when a value cannot be read as a number. The catch then
		// returns the Exercise with only the fields set before that key, so the media URI, which
		// is set last, stays unset.
		try {
			if (mediaUri != null && !mediaUri.equals("")) {
				if (isValidJSONObject(jsonObject, KEY_CAMP_MODE)) {
					exercise.setCampMode(jsonObject.getInt(KEY_CAMP_MODE));
				}else{
					exercise.setCampMode(0);
				}
				
				if (isValidJSONObject(jsonObject, KEY_CAMP_ORIENTATION)) {
					exercise.setScreen_orientation(jsonObject.getInt(KEY_CAMP_ORIENTATION));
				}else{
					exercise.setScreen_orientation(0);
				}
				if (isValidJSONObject(jsonObject, KEY_TYPE)) {
					exercise.setKey_type(jsonObject.getInt(KEY_TYPE));
				}
				if (isValidJSONObject(jsonObject, KEY_BROWSER)) {
					exercise.setKey_browser(jsonObject.getInt(KEY_BROWSER));
				}
				if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_WEB_URI)) {
					exercise.setWeb_view_uri(jsonObject.getString(KEY_CAMPAIGN_WEB_URI));
				}
				if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_WEB_LINK_URI)) {
					exercise.setWeb_link_uri(jsonObject.getString(KEY_CAMPAIGN_WEB_LINK_URI));
				}
				
				if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_NAME)) {
					exercise.setCampaign_name(jsonObject.getString(KEY_CAMPAIGN_NAME));
				}
				exercise.setMedia_uri(mediaUri);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return exercise;
	}
	
	private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
		boolean isValidJSONObject = false;
		if (jsonObject != null) {
			if (jsonObject.has(key) && !jsonObject.isNull(key)) {
				isValidJSONObject = true;
			}
		}
		return isValidJSONObject;
	}

}
