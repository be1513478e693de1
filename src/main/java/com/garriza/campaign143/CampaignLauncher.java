/*
 * Starts the campaign screen: stores the base URI, parses the campaign JSON into a CampaignContent
 * and hands it to MainActivity under the camp_data extra.
 */
package com.garriza.campaign143;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject campaignData, Context context) {
        if (campaignData != null && baseUri != null && !baseUri.equals("")) {
            // Set before parsing because the parser's URI setters join relative paths to this
            // base.
            DataHolder.getInstance().setBaseUri(baseUri);
            CampaignContent content = JSONParser.parseCampaignContent(campaignData);
            if (content != null) {
                Intent campaignIntent = new Intent(context, MainActivity.class);
                campaignIntent.putExtra(CAMPDATA , content);
                context.startActivity(campaignIntent);
            }
        }
    }
}
