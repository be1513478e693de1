/*
 * Stores the base URI in the shared DataHolder and parses the campaign JSON. For a non-null object
 * it then starts MainActivity with the parsed CampData as the camp_data extra.
 */
package com.garriza.campaign179;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {
        DataHolder.getInstance().setBaseUri(baseUri);
        CampData campData = JSONParser.parseCampaign(jsonObject);
        if(jsonObject != null) {
            Intent sendIntent = new Intent(context, MainActivity.class);
            sendIntent.putExtra(CAMPDATA, campData);
            context.startActivity(sendIntent);
        }
    }

}
