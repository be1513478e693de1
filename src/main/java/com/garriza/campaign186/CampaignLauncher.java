package com.garriza.campaign186;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign186.Model.CampData;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA ="camp_data";

    /**
     *  RunCampaign function is using for run the selected campaign and show the campaign.
     * @param baseUri is the base where data are downloaded
     * @param jsonObject is the campaign json object which is parsed into the campaign data
     */

public void runCampaign(String baseUri, JSONObject jsonObject, Context context){
// A null campaign object, a null base URI or an empty base URI makes this method do nothing and
// start no screen.
if(jsonObject!=null){
    if (baseUri != null && !baseUri.equals("")) {
        // setting BaseUri
        DataHolder.getInstance().setBaseUri(baseUri);

        // Create POJO class object of data
        CampData campData = JSONParser.parseToArrayList(jsonObject);
        // passing campData into intent
        if(campData!=null){
            // MainActivity reads the parcel under "camp_data", the same string as CAMPDATA, so the
            // two keys must stay equal.
            Intent intent = new Intent(context,MainActivity.class);
            intent.putExtra(CAMPDATA,campData);
            context.startActivity(intent);
        }
    }
}

}

}
