/*
 * Starts a campaign once both a JSON response and a non-empty file path are supplied. It stores
 * the base path and publisher id in two singletons, parses the response, and opens MainActivity
 * with the parsed content under CAMPDATA. Invalid input or a null parse result returns silently.
 */
package com.garriza.campaign113;

import android.content.Context;
import android.content.Intent;

import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {
	public static final String CAMPDATA = "camp_data";

	public void runCampaign(String appFilePath, JSONObject responseObject,
			Context context, int publisher_id) {

		if (responseObject != null
				&& appFilePath != null
				&& !appFilePath.equals("")) {

			// Set before parsing, because Exercise.setOption_img_uri reads this base path when it
			// builds local image URIs.
			DataHolder.getInstance().setBaseUri(appFilePath);
			DataHolder.getInstance().setPublisher_id(publisher_id);
			DataHolderResult.getInstance().setPublisher_id(publisher_id);
			CampaignContent content = JSONParser.parseCampaignContent(responseObject);
			if (content != null) {

				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra(CAMPDATA, content);
				context.startActivity(intent);

			}

		}
	}

}
