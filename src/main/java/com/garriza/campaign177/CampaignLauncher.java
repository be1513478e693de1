/*
 * Starts a campaign by storing the media base URI and publisher id in the shared holders before
 * parsing, because parsing builds the page URL from that base. It then opens MainActivity with the
 * parsed Exercise, but only when the JSON is non-null.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.content.Intent;

import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {

	public void runCampaign(String mediaUri, JSONObject json, Context context,int publisher_id) {
		DataHolder.getInstance().setBaseUri(mediaUri);
		DataHolder.getInstance().setPublisher_id(publisher_id);
		DataHolderResult.getInstance().setPublisher_id(publisher_id);

		Exercise exercise = JSONParser.parseExercise(mediaUri, json);
		if (json != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra(MainActivity.EXERCISE, exercise);
			context.startActivity(intent);
		}
	}
}
