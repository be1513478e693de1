/*
 * Starts the exercise screen: stores the base URI in DataHolder, has Parser build a CampData from
 * the JSON, and launches Campp120 with that data as an extra under CAMPDATA.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

	public static final String CAMPDATA="camp_data";
	
	public void runCampaign(String baseUri,JSONObject jsonExerciseObject,Context mContext){
		// Nothing happens if the JSON or the base URI is null, if the base URI is empty, or if
		// parsing returns null. The base URI is stored before parsing so that setters reading it,
		// such as Exercise.setImageUrl, can find it.
		if(jsonExerciseObject!=null && baseUri!=null && !baseUri.equals("") )
		{
			DataHolder.getInstance().setBaseUri(baseUri);
			CampData campData=Parser.parseToArraylist(jsonExerciseObject);
			if(campData!=null)
			{
				Intent intent = new Intent(mContext, Campp120.class);
				intent.putExtra(CAMPDATA,campData);
				mContext.startActivity(intent);
			}
		}
		
	}
}
