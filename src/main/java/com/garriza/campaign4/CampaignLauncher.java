/*
 * Passes the URL and JSON to MyParser.parseAudio and, unless that returns null, starts
 * MusicPlayerActivity with the result as the "audio" extra.
 */
package com.garriza.campaign4;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

    public void runCampaign(String url, JSONObject jsonObject, Context context) {
        MyAudio myAudio = MyParser.parseAudio(url, jsonObject);
        if(myAudio==null)return;
        Intent intent = new Intent(context,MusicPlayerActivity.class);
        intent.putExtra("audio",myAudio);
        context.startActivity(intent);
    }
}
