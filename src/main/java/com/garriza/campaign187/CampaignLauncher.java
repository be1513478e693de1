/*
 * Starts a campaign: it stores the base location in DataHolder, parses the JSON into
 * CampaignContent and opens SelectLanguage with that content.
 */
package com.garriza.campaign187;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    /**
     * Extra key under which SelectLanguage receives the parsed CampaignContent.
     */
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {
        // A null JSON, a null or empty baseUri, or a null parse result makes the call return
        // silently with no activity started.
        if (jsonObject != null && baseUri != null && !baseUri.equals("")) {
            // Set before parsing so any relative image path set through
            // ChapterContent.setContent_img_uri can be given this base.
            DataHolder.getInstance().setBaseUri(baseUri);
            CampaignContent content = JSONParser.parseCampaignContent(jsonObject);
            if (content != null) {
                Intent intent = new Intent(context, SelectLanguage.class);
                intent.putExtra(CAMPDATA, content);
                context.startActivity(intent);
            }

        }


    }
}
