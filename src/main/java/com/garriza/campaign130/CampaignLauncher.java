/*
 * Starts MainActivity for a campaign. The base URI is stored in the DataHolder singleton before
 * the JSON is parsed; Exercise.validateImageUri reads that value when it resolves relative image
 * paths.
 */
package com.garriza.campaign130;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
	
	public static final String CAMPDATA = "camp_data";
	public void runCampaign(String BaseUri,JSONObject campaignJson,Context mContext){
		// A null JSON object or a null or empty base URI ends the call without starting anything.
		if (campaignJson == null || BaseUri == null || BaseUri.equals("")) return;
		DataHolder.getInstance().setBaseUri(BaseUri);
		CampaignContent mCampaignContent = JSONParser.parseCampaignContent(campaignJson);  
		if (mCampaignContent == null) return;
		Intent i = new Intent(mContext,MainActivity.class);
		i.putExtra(CAMPDATA,mCampaignContent);
		mContext.startActivity(i);
	}
}
