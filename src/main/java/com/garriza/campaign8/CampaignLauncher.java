package com.garriza.campaign8;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

    public void runCampaign(String dir, JSONObject manifestFile, Context context){
        // A null manifest starts nothing; only a non-null one is parsed.
        if (manifestFile != null){
            Movie movie = MyParser.parseMovie(dir,manifestFile);
            Intent myIntent = new Intent(context, FullscreenPlayback.class);
            myIntent.putExtra("movie",movie);
            context.startActivity(myIntent);
        }
    }

}
