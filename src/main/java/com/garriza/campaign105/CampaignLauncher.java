/*
 * Starts the campaign screen. It stores the base URI in the shared DataHolder, parses the JSON
 * into a CampData, and launches MainActivity with that object as the "camp_data" extra. Nothing
 * happens when the JSON is null, the URI is null or empty, or parsing returns null.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign105.model.CampData;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String uri, JSONObject jsonObject, Context context) {
        if (jsonObject != null && uri != null && !uri.equals("")) {
            DataHolder.getInstance().setBaseUri(uri);
            CampData campaignObject = Parser.parseToArrayList(jsonObject);
            if (campaignObject != null) {
                Intent i = new Intent(context, MainActivity.class);
                // putExtra accepts CampData only because it is Parcelable or Serializable.
                i.putExtra(CAMPDATA, campaignObject);
                context.startActivity(i);
            }
        }
    }
}
