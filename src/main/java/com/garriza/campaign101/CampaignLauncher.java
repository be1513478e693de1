/*
 * Starts the campaign screen. It acts only for a non-null JSON object and a non-empty base URI: it
 * stores the base URI in DataHolder, parses the object into CampData and, only when that yields
 * non-null, opens MainActivity with it under the "camp_data" extra.
 */
package com.garriza.campaign101;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign101.model.CampData;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA="camp_data";

    public CampaignLauncher()
    {

    }

    public void runCampaign(String baseUri, JSONObject obj, Context c)
    {
         if ((obj !=null) && (baseUri != null) && (!baseUri.equals(""))) {

            Intent intent;
             DataHolder.getInstance().setBaseUri(baseUri);

            CampData cd = Parser.parseToArraylist(obj);
            if(cd != null) {
                intent = new Intent(c, MainActivity.class);
                intent.putExtra(CAMPDATA, cd);
                c.startActivity(intent);
            }
        }

    }

}
