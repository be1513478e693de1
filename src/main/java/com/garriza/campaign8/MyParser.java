/*
 * Builds a Movie from a manifest object by joining dir and the manifest's "uri" value with a
 * slash. If the key is missing, the stack trace is printed and the Movie is returned without
 * setMoviePath having been called.
 */
package com.garriza.campaign8;

import org.json.JSONException;
import org.json.JSONObject;

public class MyParser {

    public static Movie parseMovie(String dir, JSONObject manifestFile){
        Movie movie = new Movie();
        try{
            String relPath =manifestFile.getString("uri");
            movie.setMoviePath(dir+"/"+relPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return movie;
    }

}
