package com.garriza.campaign8;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

    public void runCampaign(String dir, JSONObject manifestFile, Context context){
        // The manifest is parsed before the null check; a null manifest goes into parseMovie, and
        // an activity is started only when it is non-null.
        Movie movie = MyParser.parseMovie(dir,manifestFile);
        if (manifestFile != null){
            Intent myIntent = new Intent(context, FullscreenPlayback.class);
            myIntent.putExtra("movie",movie);
            context.startActivity(myIntent);
        }
    }

}
