package com.garriza.campaign190;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign190.model.CampData;

import org.json.JSONObject;

/**
 * Entry point: stores the base URI, parses the JSON and opens MainActivity with the parsed data.
 */
public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {

        // A null JSON object or a null or empty base URI starts nothing, silently.
        if (jsonObject != null && baseUri != null && !baseUri.equals("")) {
            // Must run before parsing, since relative media paths are resolved against this base.
            DataHolder.getInstance().setBaseUri(baseUri); // If campaign contains Image files or audio files
            CampData dataBundle = JSONParser.parseToArrayList(jsonObject); // Creating data model

            // A null result means the exercise list is missing or the JSON could not be parsed
            if (dataBundle != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, dataBundle);
                context.startActivity(intent);
            }
        }
    }
}
