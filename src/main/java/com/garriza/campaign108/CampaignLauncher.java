/*
 * Stores the base URI in the DataHolder singleton, parses the JSON into CampData and starts
 * MainActivity with that data attached as an Intent extra.
 */
package com.garriza.campaign108;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign108.model.CampData;

import org.json.JSONObject;

/**
 * Campaign Id=108
 */

public class CampaignLauncher {


    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonFileWise, Context context) {
        // The call ends without starting anything on null JSON, on a null or empty base URI, or
        // when parsing returns null.
        if (jsonFileWise == null || baseUri == null || baseUri.equals("")) {
            return;
        }


        DataHolder.getInstance().setBaseUri(baseUri);

        CampData campData = Parser.parseToArrayList(jsonFileWise);


        if (campData == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
