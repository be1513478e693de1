/*
 * Turns the campaign JSON into a CampaignContent holding one ChapterContent per element of the
 * "exercise" array. Presence checks go through isValid or isValidJSONObject, so absent or
 * JSON-null keys leave the model's defaults untouched. The video URI is prefixed with the base URI
 * kept in the DataHolder singleton. The tap type is not stored on the model; it is written into
 * DataHolder, where MainActivity reads it when it builds its pager adapter.
 */
package com.garriza.campaign114;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public static final String KEY_VIDEO_URI = "intro_video_uri";

    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
    public static final String KEY_EXERCISE_CIRCLE_HEADING = "circle_heading";
    public static final String KEY_EXERCISE_HEADING = "heading";
    public static final String KEY_EXERCISE_CONTENT_TEXT = "content_text";
    public static final String KEY_EXERCISE_CONTENT_IMAGE_URI = "content_img_uri";
    public static final String KEY_EXERCISE_CONTENT_DESC = "content_desc";
    public static final String KEY_EXERCISE_CONTENT_MP3_URI = "content_mp3_uri";
    public static final String KEY_EXERCISE_HEADING_TITLE = "heading_text";
    public static final String KEY_EXERCISE_HeadingTitle_MP3_URI = "question_heading_audio_uri";
    public static final String KEY_EXERCISE_TAP_TYPE = "tap_type";
    public static final String KEY_EXERCISE_IS_IMAGE_FIT_FULL = "is_image_fit_full";
    public static final String KEY_EXERCISE_CONTENT_TEST_SIZE="content_txt_font_size";

    public JSONParser() {
    }

    /**
     * Fields are read in a fixed sequence: name, then tap type, then video, then chapters. A
     * JSONException is printed and the partly filled campaign is still returned. For example, when
     * the "exercise" key is missing, the name and video are set but setChapterContents is never
     * called. An element that is not a JSONObject fails the cast with a ClassCastException, which
     * this catch does not handle.
     */
    public static CampaignContent parseCampaignContent(JSONObject jsonObject) {

        CampaignContent cmpContent = new CampaignContent();
        ArrayList<ChapterContent>chapterContentList=new ArrayList<>();

        try {
            if (isValid(jsonObject, KEY_CAMPAIGN_NAME))
                cmpContent.setCampaign_name(jsonObject.getString(KEY_CAMPAIGN_NAME));

            if (isValid(jsonObject, KEY_EXERCISE_TAP_TYPE))
                /*SHAR DATA FOR TAP_TYPE*/
                DataHolder.getInstance().setTap_type(jsonObject.getString(KEY_EXERCISE_TAP_TYPE));

            // The video is set only when the key holds a non-null value and a base URI exists. An
            // empty string sets it to null, so callers treat it as "no video". Otherwise the base
            // is joined by plain concatenation: base "media/" and value "intro.mp4" give
            // "media/intro.mp4". Image and mp3 URIs are stored without this prefix.
            if (isValidJSONObject(jsonObject, KEY_VIDEO_URI) && DataHolder.getInstance().getBaseUri() != null) {
                if (jsonObject.getString(KEY_VIDEO_URI).equals(""))
                    cmpContent.setVideo_uri(null);
                else
                    /*Add base Url to video uri*/
                    cmpContent.setVideo_uri(DataHolder.getInstance().getBaseUri() +jsonObject.getString(KEY_VIDEO_URI));

            }

            JSONArray jsonArray = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            for (int i = 0; i < jsonArray.length(); i++) {

                ChapterContent chapterContent=new ChapterContent();
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

                if (isValid(jsonObject1, KEY_EXERCISE_CIRCLE_HEADING))
                    chapterContent.setCircle_heading(jsonObject1.getString(KEY_EXERCISE_CIRCLE_HEADING));

                // A value that is blank after trimming is skipped, so the chapter keeps its
                // default value rather than an empty string. MainActivity tests these mp3 getters
                // against null to decide what audio to play.
                if (isValid(jsonObject1, KEY_EXERCISE_HeadingTitle_MP3_URI))
                    if (!jsonObject1.getString(KEY_EXERCISE_HeadingTitle_MP3_URI).trim().equalsIgnoreCase(""))
                        chapterContent.setContentTitle_mp3_uri(jsonObject1.getString(KEY_EXERCISE_HeadingTitle_MP3_URI));

                if (isValid(jsonObject1, KEY_EXERCISE_HEADING_TITLE))
                    chapterContent.setHeadingTitle(jsonObject1.getString(KEY_EXERCISE_HEADING_TITLE));

                // getInt throws JSONException for a non-numeric value, and that aborts the whole
                // parse through the outer catch.
                if (isValid(jsonObject1, KEY_EXERCISE_IS_IMAGE_FIT_FULL))
                    chapterContent.setIsImageFullFit(jsonObject1.getInt(KEY_EXERCISE_IS_IMAGE_FIT_FULL));

                if (isValid(jsonObject1, KEY_EXERCISE_HEADING))
                    chapterContent.setHeading(jsonObject1.getString(KEY_EXERCISE_HEADING));

                if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_TEXT))
                    chapterContent.setContent_text(jsonObject1.getString(KEY_EXERCISE_CONTENT_TEXT));

                // The font size is read as an int, with the same abort-on-non-number behaviour as
                // the image-fit flag.
                if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_TEST_SIZE))
                    chapterContent.setContentTextSize(jsonObject1.getInt(KEY_EXERCISE_CONTENT_TEST_SIZE));

                if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_IMAGE_URI))
                    chapterContent.setContent_img_uri(jsonObject1.getString(KEY_EXERCISE_CONTENT_IMAGE_URI));

                if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_MP3_URI))
                    if (!jsonObject1.getString(KEY_EXERCISE_CONTENT_MP3_URI).trim().equalsIgnoreCase(""))
                        chapterContent.setContent_mp3_uri(jsonObject1.getString(KEY_EXERCISE_CONTENT_MP3_URI));

                if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_DESC))
                    chapterContent.setContent_desc(jsonObject1.getString(KEY_EXERCISE_CONTENT_DESC));

                chapterContentList.add(chapterContent);
            }

            cmpContent.setChapterContents(chapterContentList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmpContent;
    }

    /**
     * Reads a subset of the chapter fields: no title audio, title text, image-fit flag or font
     * size. Each loop pass builds a new object, so the return value holds only the last array
     * element's fields. An empty array returns null. JSONExceptions propagate to the caller
     * instead of being caught.
     */
    public static ChapterContent parseExercise(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
        ChapterContent exerciseContent=null;
        for (int i = 0; i < jsonArray.length(); i++) {
            exerciseContent=new ChapterContent();
            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);

            if (isValid(jsonObject1, KEY_EXERCISE_CIRCLE_HEADING))
                exerciseContent.setCircle_heading(jsonObject1.getString(KEY_EXERCISE_CIRCLE_HEADING));

            if (isValid(jsonObject1, KEY_EXERCISE_HEADING))
                exerciseContent.setHeading(jsonObject1.getString(KEY_EXERCISE_HEADING));

            if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_TEXT))
                exerciseContent.setContent_text(jsonObject1.getString(KEY_EXERCISE_CONTENT_TEXT));

            if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_IMAGE_URI))
                exerciseContent.setContent_img_uri(jsonObject1.getString(KEY_EXERCISE_CONTENT_IMAGE_URI));

            if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_MP3_URI))
                if (!jsonObject1.getString(KEY_EXERCISE_CONTENT_MP3_URI).trim().equalsIgnoreCase(""))
                    exerciseContent.setContent_mp3_uri(jsonObject1.getString(KEY_EXERCISE_CONTENT_MP3_URI));

            if (isValid(jsonObject1, KEY_EXERCISE_CONTENT_DESC))
                exerciseContent.setContent_desc(jsonObject1.getString(KEY_EXERCISE_CONTENT_DESC));
        }
        return exerciseContent;
    }


    //Method to check whether JsonArray is valid and not null
    private static boolean isValidJSONArray(JSONArray jsonarray) {
        return jsonarray != null;
    }


    //Method to check whether JsonObject is not null and has a non-null value for the key
    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        boolean isValidKey = jsonObject != null && (jsonObject.has(key) && !jsonObject.isNull(key));
        return isValidKey;
    }

    // Method to check whether value is present or not for given key
    private static boolean isValid(JSONObject jsonObject, String str) {
        return jsonObject.has(str) && !jsonObject.isNull(str);
    }
}
