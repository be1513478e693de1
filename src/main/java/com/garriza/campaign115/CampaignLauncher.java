/*
 * Checks the input, stores the base URI in the shared DataHolder, parses the campaign JSON and
 * starts MainActivity with the result as a parcelable extra under CAMPDATA. The base URI must be
 * stored before parsing, because Exercise resolves relative image paths against it while the
 * exercises are built.
 */
package com.garriza.campaign115;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
	
	public static final String CAMPDATA="camp_data";
	
	/**
	 * Starts the Campaign Activity
	 * @param baseUrl - base uri of the campaign content
	 * @param campaignDetails - json object describing the campaign
	 * @param callingActivity - context from where it was called 
	 */
	public void runCampaign(String baseUrl, JSONObject campaignDetails, Context callingActivity)
	{
		//---validate the input
		if(campaignDetails==null || baseUrl==null || baseUrl.equals(""))
		{
			// Returns without starting anything when the details are missing or the base URL is
			// null or empty.
			return;
		}

		//---save resources
		DataHolder.getInstance().setBaseUri(baseUrl);
		
		//---parse the content
		CampaignContent camp_data=JSONParser.parseEerciseQuestions(campaignDetails); 
		
		//---supply the information and launch the campaign as a separate activity
		if(camp_data !=null)
		{
			Intent intent = new Intent(callingActivity, MainActivity.class);
			intent.putExtra(CAMPDATA, camp_data);
			callingActivity.startActivity(intent);
		}
	}
}
