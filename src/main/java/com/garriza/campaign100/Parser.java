/*
 * Turns one JSON object into a ColoringBook, taking the book name from "campaign_name" and the
 * image path from "uri" with the given base URI in front. A missing or JSON-null key leaves that
 * field null, and a JSONException makes the whole parse return null.
 */
package com.garriza.campaign100;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    public static final String KEY_URI = "uri";
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";

    public ColoringBook parseBook(String baseUri, JSONObject jsonObject) {

        if (jsonObject == null ) {
            return null;
        }


        ColoringBook coloringBook = new ColoringBook();


        try{
            //Parse Book name
            if(isValid(jsonObject, KEY_CAMPAIGN_NAME)){
                coloringBook.setBookName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            }else {
                coloringBook.setBookName(null);
            }
            //Parse Image Uri
            if(isValid(jsonObject, KEY_URI)){
                // Plain string concatenation: base "base/" and uri "pic.png" give "base/pic.png".
                coloringBook.setImagePath(baseUri +jsonObject.getString(KEY_URI));
            }else {
                coloringBook.setImagePath(null);
            }
            //Image directory (folder name)
			if(isValid(jsonObject, KEY_CAMPAIGN_NAME)){
			    // Joins the shared book name and the campaign name with an underscore: the default
			    // "coloring" and campaign "animals" give "coloring_animals". Without a campaign
			    // name the directory stays unset.
			    coloringBook.setImageDirectory(DataHolder.getInstance().getMybookName()+ "_" +jsonObject.getString(KEY_CAMPAIGN_NAME));
                
			}

        }catch (JSONException e){

            e.printStackTrace();
            return null;
        }

        return coloringBook;
    }

    /**
     * True only when the key exists and its value is not JSON null.
     */
    private static boolean isValid(JSONObject jsonObject , String key) throws JSONException{
        return jsonObject != null
                && key != null
                && jsonObject.has(key)
                && !jsonObject.isNull(key);
    }
}
