package com.garriza.campaign106;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign106.model.CampData;
import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher
{

    public static final String CAMPDATA = "camp_data";


    /**
     * Returns without launching when data or base URI is missing or empty. The base URI and
     * publisher id go into the singletons before parsing, so the parser and the launched screens
     * can read them.
     */
    public void runCampaign(String baseUri, JSONObject rawData, Context context,int pub_id) {
       //checking
        if(rawData==null||baseUri==null||baseUri.equals(""))
            return;

        //set uri to data holder
        DataHolder.getInstance().setBaseUri(baseUri);
        //set publisher id in DataHolder
        DataHolder.getInstance().setPublisher_id(pub_id);
        // The result module keeps its own copy of the publisher id.
        DataHolderResult.getInstance().setPublisher_id(pub_id);
        //parse json data to class
        CampData campData=Parser.parseToArrayList(rawData);

        //launch activity with these data
        if(campData!=null)
        {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(CAMPDATA, campData);
            context.startActivity(intent);
        }



    }
}
