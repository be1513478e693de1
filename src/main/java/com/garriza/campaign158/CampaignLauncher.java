package com.garriza.campaign158;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign158.model.CampData;
import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

/**
 * Class used to Lauch the Campaig for mobile developers
 */
public class CampaignLauncher
{

    public static final String CAMPDATA = "camp_data";

    /**
     * @param baseUri          ::
     *                         String value of the uri from which Camoign data has to be submitted to the server
     * @param campaignDataJson :
     *                         Json Object containing all fields related to Campaign
     * @param context          : current activity/fragment context from where the call is initiated
     *                         This method is used to launch the Campaign
     * @param publisher_id     : publisher id
     */

    public void runCampaign(String baseUri, JSONObject campaignDataJson, Context context, int publisher_id)
    {
        if (campaignDataJson != null && baseUri != null && !(baseUri.equals("")))
        {
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setPublisher_id(publisher_id);
            DataHolderResult.getInstance().setPublisher_id(publisher_id);
            CampData campData = JSONParser.parseToArrayList(campaignDataJson);
            if (campData != null)
            {      //List of Exercises created and valid
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, campData);
                context.startActivity(intent);
            }
        }
    }

}
