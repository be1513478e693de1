package com.garriza.campaign103;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Main Entry of Campaign app
 */

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    /**
     * Function to run campaign
     *
     * @param baseUri    pass local storage uri to display resources (images and audios) of campaign
     * @param jsonObject plain JSON object with exercise questions
     * @param launcher   set app context to start activity
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context launcher) {

        // Base path must be set before parsing, because the Exercise setters read it to build file
        // URIs.
        DataHolder.getInstance().setBaseUri(baseUri);

        // Parser returns a non-null object even on malformed JSON, so this check passes and a
        // partially filled campaign can still launch.
        CampaignContent campaignContent = JSONParser.parseEerciseQuestions(jsonObject);

        //Verify campaign content
        if (campaignContent != null) {

            launcher.startActivity(new Intent(launcher, MainActivity.class)
                    .putExtra(CAMPDATA, campaignContent));

        }
    }
}
