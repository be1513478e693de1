package com.garriza.campaign185;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign185.Model.CampData;

import org.json.JSONObject;

/**
 * @description This class is used to parse campaign data and start the campaign screen.
 */
public class CampaignLauncher {

    /**
     * Intent extra key under which the parsed CampData travels; MainActivity reads the same
     * literal "camp_data".
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * @param baseUri String base path for images
     * @param jsonObject JSONObject which contains complete data to start campaign
     * @param context Context of application
     */
    public void runCampaign(String baseUri, JSONObject jsonObject,
                            Context context) {

        // Without JSON or a non-empty base path nothing is parsed and no screen is started.
        if (jsonObject == null || baseUri == null || baseUri.equals("")) {

            return;
        }

        // The base path is stored before parsing so that later screens can resolve image paths
        // against it.
        DataHolder.getInstance().setBaseUri(baseUri);

        CampData campData = JSONParser.parseToArrayList(jsonObject);
        // A null result means the JSON lacked required data, so no activity is launched.
        if (campData != null) {
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra(CAMPDATA, campData);
            context.startActivity(i);
        }
    }
}
