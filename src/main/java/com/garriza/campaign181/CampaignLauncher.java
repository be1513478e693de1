/*
 * Starts the campaign screen. It stores the base URI in this module's holder and in several other
 * campaign modules' holders, keeps the raw JSON, parses it into CampaignContent and launches
 * MainActivity with that content under the camp_data key.
 */
package com.garriza.campaign181;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

    public final static String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject camp_data, Context context) {
        // Returns early only when both are null. If just one is null, it is still stored and
        // parsing goes ahead.
        if (baseUri == null && camp_data == null)
            return;

        DataHolder.getInstance().setBaseUri(baseUri);
        com.garriza.campaign109.DataHolder.getInstance().setBaseUri(baseUri);
        com.garriza.campaign118.DataHolder.getInstance().setBaseUri(baseUri);
        com.example.campaign153.DataHolder.getInstance().setBaseUri(baseUri);
        com.garriza.campaign158.DataHolder.getInstance().setBaseUri(baseUri);
        com.garriza.campaign171.DataHolder.getInstance().setBaseUri(baseUri);
        com.garriza.campaign176.DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setJsonObject(camp_data);

        CampaignContent content = JSONParser.parseCampData(camp_data);
        // A null parse result ends the call without starting any activity.
        if (content == null)
            return;

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, content);
        context.startActivity(intent);
    }
}
