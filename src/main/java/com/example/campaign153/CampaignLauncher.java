/*
 * Stores the campaign's base URI, raw JSON and publisher id in the DataHolder singleton, copies
 * the publisher id into DataHolderResult, parses the JSON into a CampaignContent and opens
 * MainActivity with it under CAMPDATA.
 */
package com.example.campaign153;

import android.content.Context;
import android.content.Intent;

import com.example.campaign153.model.CampaignContent;
import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String uri, JSONObject obj, Context context, int publisher_id) {
        // A null object or a null or empty URI does nothing.
        if (obj != null && uri != null && !uri.equals("")) {
            DataHolder dh = DataHolder.getInstance();
            // These are set before parsing because parseExercise153 prefixes heading audio paths
            // with DataHolder's base URI.
            dh.setBaseUri(uri);
            dh.setJsonObject(obj);
            dh.setPublisher_id(publisher_id);
            DataHolderResult.getInstance().setPublisher_id(publisher_id);
            CampaignContent cc = JSONParser.parseCampaignContent(obj);
            if (cc != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, cc);
                context.startActivity(intent);
            }
        }
    }
}
