/*
 * Entry point that stores launch settings in shared singletons, parses the campaign questions JSON
 * into a CampData, and starts MainActivity with it as a parcelable extra under CAMPDATA.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign109.model.CampData;
import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, String campaignListTitle, JSONObject jsonObjCampaignQuestions, Context context, int publisherId) {

        // Null JSON or a null or empty base URI makes the call do nothing, and no error is
        // reported.
        if (jsonObjCampaignQuestions != null && baseUri != null && !baseUri.equals("")) {
            // Stored before parsing because the parser prefixes heading audio paths with this base
            // URI.
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setCampaign_list_title(campaignListTitle);
            DataHolder.getInstance().setPublisher_id(publisherId);
            DataHolderResult.getInstance().setPublisher_id(publisherId);

            //===== Parsing json =========
            Parser parser = new Parser();
            CampData campData = parser.parseToArrayList(jsonObjCampaignQuestions);


            Intent mIntent = new Intent(context, MainActivity.class);
            mIntent.putExtra(CAMPDATA, campData);
            context.startActivity(mIntent);
        }
    }
}
