/*
 * Records the source URL and book name in the DataHolder singleton, then parses the book JSON into
 * a ColoringBook and starts ColorActivity with it.
 */
package com.garriza.campaign100;

import android.content.Context;

import org.json.JSONObject;

public class CampaignLauncher {

    public void runCampaign(String source_url, JSONObject bookData,Context mContext,String book_name) {
        DataHolder.getInstance().setBaseUri(source_url);
        DataHolder.getInstance().setMybookName(book_name);
        // The DataHolder writes above run even when this check fails, so a null or empty URL still
        // replaces the stored one.
        if (bookData != null && source_url != null && !source_url.equals("")) {
            Parser parser = new Parser();
            ColoringBook book = parser.parseBook(source_url, bookData);
            ColorActivity.startActivity(mContext,book);
        }
    }
}
