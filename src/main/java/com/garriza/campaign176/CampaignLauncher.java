/*
 * Starts a campaign. It checks the inputs, stores the base URI, JSON and publisher id in the
 * shared holders, parses the JSON into a CampaignContent and opens MainActivity with that content
 * as an Intent extra. A null JSON or a null or empty base URI does nothing.
 */
package com.garriza.campaign176;

import android.content.Context;
import android.content.Intent;

import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";
    public void runCampaign(String baseUri, JSONObject jsnObject, Context context, int publisher_id){
        if(jsnObject != null && baseUri != null && !baseUri.equals("")){
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setJsonObject(jsnObject);
            DataHolder.getInstance().setPublisher_id(publisher_id);
            DataHolderResult.getInstance().setPublisher_id(publisher_id);
            // Runs after the holders are filled, so any Exercise URI setter called while parsing
            // reads the new base URI. A null result starts nothing.
            CampaignContent campaignContent = JSONParser.parseCampaignContent(jsnObject);
            if(campaignContent != null){
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, campaignContent);
                context.startActivity(intent);
            }
        }
    }
}
