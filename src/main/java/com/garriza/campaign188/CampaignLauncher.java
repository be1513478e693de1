package com.garriza.campaign188;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign188.model.CampData;

import org.json.JSONObject;

/**
 * Parses the campaign JSON into the DataHolder, where MainActivity reads it, and opens MainActivity.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {
        if (jsonObject != null && baseUri != null && !baseUri.equals("")) {
            // Stored before parsing, since image paths are resolved against it.
            DataHolder.getInstance().setBaseUri(baseUri);
            CampData campData = JSONParser.parseToArrayList(jsonObject);
            if (campData != null) {
                DataHolder.getInstance().setCampData(campData);
                context.startActivity(new Intent(context, MainActivity.class));
            }
        }
    }
}
