/*
 * Starts MainActivity for a campaign. The base path is stored in DataHolder before parsing,
 * because ChapterContent's media setters prefix relative paths with it.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    public void runCampaign(String path, JSONObject data, Context activity) {

        // A null or empty path or null data starts nothing, and so does a null parse result.
        if (data != null && path != null && !path.equals("")) {

            DataHolder.getInstance().setBaseUri(path);
            CampaignContent campaignContent = JSONParser.parseCampaignContent(data);
            if (campaignContent != null) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra(CAMPDATA, campaignContent);
                activity.startActivity(intent);
            }
        }
    }

    public static final String CAMPDATA="camp_data";


}
