/*
 * Launches a campaign screen from its JSON. It records the campaign, book, trackable and publisher
 * identifiers and the base URI in the shared DataHolder and DataHolderResult singletons, then
 * parses the JSON and starts MainActivity with the parsed CampData as an intent extra. The base
 * URI is stored before parsing because JSONParser joins it onto audio and video paths.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign118.model.CampData;
import com.garriza.result.DataHolderResult;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    /**
     * Does nothing, not even storing state, when jsonObject is null or baseURI is null or empty.
     */
    public void runCampaign(String baseURI, JSONObject jsonObject, Context context, int publisher_id, long campId, long bookId, String trackableName) {
        if (jsonObject != null) {
            if (baseURI != null && !baseURI.equals("")) {
                DataHolderResult.getInstance().setCampId(campId);
                DataHolder.getInstance().setCampId(campId);
                DataHolder.getInstance().setBookId(bookId);
                DataHolder.getInstance().setTrackableName(trackableName);
                DataHolder.getInstance().setBaseUri(baseURI);
                DataHolder.getInstance().setPublisher_id(publisher_id);
                DataHolderResult.getInstance().setPublisher_id(publisher_id);
                // A null result means the JSON lacked "mode" or "exercises" or could not be read,
                // and no activity is started.
                CampData data = JSONParser.parseToArrayList(jsonObject);
                if (data != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, data);
                    context.startActivity(intent);
                }
            }
        }
    }

}
