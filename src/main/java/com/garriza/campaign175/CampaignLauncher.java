/*
 * Checks its inputs, stores the base URI, parses the campaign JSON and opens MainActivity with the
 * result under CAMPDATA; nothing happens when an input is missing or parsing fails.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign175.Model.CampData;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context){
        if((jsonObject!=null)&&(baseUri!=null)&&!baseUri.equals("")){
            // Set before parsing because the parser prefixes heading audio paths with this URI.
            DataHolder.getInstance().setBaseUri(baseUri);
            CampData campData = JSONParser.parseToArrayList(jsonObject);
            if(campData!=null){
                Intent intent = new Intent(context,MainActivity.class);
                intent.putExtra(CAMPDATA,campData);
                context.startActivity(intent);
            }
        }
    }
}
