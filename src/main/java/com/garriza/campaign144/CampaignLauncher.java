/*
 * Starts a campaign from JSON: it stores the base URI, book id and numeric tracking id in the
 * DataHolder singleton, parses the JSON into CampaignContent and opens MainActivity with it.
 */
package com.garriza.campaign144;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context mContext, long bookId, String trackableName) {
        // Nothing happens when the JSON is null or the base URI is null or empty.
        if (jsonObject != null && !(baseUri == null || baseUri.equals(""))) {
            // The base URI is stored before parsing, because Exercise.setPre_recorded_audio_uri
            // prefixes relative audio paths with the value held in DataHolder.
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setBookId(bookId);
            // trackableName must be a decimal number; Long.parseLong throws NumberFormatException
            // otherwise, after the base URI and book id have already been stored.
            DataHolder.getInstance().setTrackableName((Long.parseLong(trackableName)));
            CampaignContent campaignContent = JSONParser.parseCampaignContent(jsonObject);
            if (campaignContent != null) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra(CAMPDATA, campaignContent);
                mContext.startActivity(intent);
            }

        }
    }


}
