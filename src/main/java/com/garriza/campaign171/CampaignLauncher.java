/*
 * Stores the base URI and publisher id in shared singletons, parses the campaign JSON into
 * CampData, and opens MainActivity with it as a Parcelable extra under CAMPDATA.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign171.model.CampData;
import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA="camp_data";

    public void runCampaign(String baseUri, JSONObject data, Context context, int publisherId) {

        if (data != null && baseUri != null &&!baseUri.equals("")) {
            // The base URI is stored before parsing because JSONParser reads it to build heading
            // audio paths.
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setPublisher_id(publisherId);
            DataHolderResult.getInstance().setPublisher_id(publisherId);
            CampData campData = JSONParser.parseToArrayList(data);

            // A failed parse gives null and no activity is started, though the singletons keep the
            // values just set.
            if (campData != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, campData);
                context.startActivity(intent);
            }
        }
    }
}
