package com.garriza.campaign137;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA="camp_data";
    public CampaignLauncher(){}
    /**
     * Nothing starts unless the JSON is present, the base URI is non-empty, and parsing returns data.
     */
    public void runCampaign(String baseUri, JSONObject jsonData, Context context){
        if(jsonData != null) {
            if(baseUri!=null && !baseUri.equals("")) {
                CampData campData = MyParser.parseTOArrayList(jsonData);
                if(campData!=null) {
                    Intent intent = new Intent(context, MainActivityColor.class);
                    // The key must match the one the receiving activity reads.
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }

            }
        }
    }
}
