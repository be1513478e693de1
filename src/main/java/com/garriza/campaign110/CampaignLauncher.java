/*
 * Parses a JSON response into a campaign and opens MainActivity with it under the camp_data extra.
 * The base address is stored in DataHolder first; a null response, or a null or empty address,
 * does nothing.
 */
package com.garriza.campaign110;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String uri, JSONObject response, Context context) {
        if (response != null && uri != null && !uri.equals("")) {
            DataHolder.getInstance().setBaseUri(uri);
            CampData campData = Parser.parseToArrayList(response);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(CAMPDATA, campData);
            context.startActivity(intent);
        }
    }
}
