/*
 * Turns one campaign JSON object into a CampaignContent. The top-level name, default language and
 * intro video path are copied onto it. Each entry of the exercise array becomes a ChapterContent
 * holding one MultiLangQuestion per entry of its question array, and the language list becomes
 * MultiLangList items numbered by their index. The tap type is not kept on the result but stored
 * on the DataHolder singleton. Relative video and audio paths are prefixed with DataHolder's base
 * URI, so that base URI should be set before parsing.
 */
package com.garriza.campaign187;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All the json reading and parsing is done in this class
 */
public class JSONParser {

    /**
     * Keys looked up in the campaign JSON. The exercise, multi-language list and per-chapter
     * question keys are read with getJSONArray and so are required. The others are optional and
     * are skipped when absent or JSON null.
     */
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
    public static final String KEY_CAMPAIGN_MULTI_LANGUAGE_LIST =
            "multi_lang_list";
    public static final String KEY_DEFAULT_LANGUAGE = "default_lang";
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_VIDEO_URI = "intro_video_uri";
    public static final String KEY_EXERCISE_CONTENT_IMAGE_URI =
            "content_img_uri";
    public static final String KEY_EXERCISE_TAP_TYPE = "tap_type";
    public static final String KEY_EXERCISE_MULTI_LANGUAGE_QUESTION =
            "multi_lang_question";
    public static final String KEY_EXERCISE_CONTENT_DESC = "content_desc";
    public static final String KEY_EXERCISE_CONTENT_MP3_URI = "content_mp3_uri";

    public JSONParser() {
        // nothing to do here
    }

    /**
     * Used to parse JSON file and reads contents from in and returns in form
     * of {@link CampaignContent}
     *
     * @param jobj
     * 		JSONObject
     * @return {@link CampaignContent}
     */
    public static CampaignContent parseCampaignContent(JSONObject jobj) {

        // The result is created before the try so that a JSONException part-way through still
        // returns what was set so far. For example, a missing exercise array leaves the name,
        // language and video set, but the chapter and language lists are never attached.
        CampaignContent campaignContent = new CampaignContent();
        ArrayList<ChapterContent> chapterContents = new ArrayList<ChapterContent>();
        ArrayList<MultiLangList> multiLangLists = new ArrayList<>();
        try {
            if (isValid(jobj, KEY_CAMPAIGN_NAME))
                campaignContent.setCampaign_name(jobj
                        .getString(KEY_CAMPAIGN_NAME));

            // Tap type goes to the shared DataHolder rather than the result, so parsing another
            // campaign overwrites it, and a campaign without the key keeps the earlier value.
            if (isValid(jobj, KEY_EXERCISE_TAP_TYPE))
                DataHolder.getInstance().setTap_type(
                        jobj.getString(KEY_EXERCISE_TAP_TYPE));

            // The video path is only set when the key is present and a base URI exists. An empty
            // string becomes null, which MainActivity reads as no intro video. Otherwise the path
            // is appended to the base, e.g. base "/sdcard/c/" and "intro.mp4" give
            // "/sdcard/c/intro.mp4".
            if (isValidJSONObject(jobj, KEY_VIDEO_URI)
                    && DataHolder.getInstance().getBaseUri() != null) {
                if (jobj.getString(KEY_VIDEO_URI).equals(""))
                    campaignContent.setVideo_uri(null);
                else
                    campaignContent.setVideo_uri(DataHolder.getInstance()
                            .getBaseUri() + jobj.getString(KEY_VIDEO_URI));
            }

            if (isValid(jobj, KEY_DEFAULT_LANGUAGE))
                campaignContent.setDefault_lang(jobj
                        .getString(KEY_DEFAULT_LANGUAGE));

            // getJSONArray throws JSONException when the key is missing or not an array, which
            // jumps straight to the catch and skips both the chapters and the language list.
            JSONArray contents = jobj.getJSONArray(KEY_CAMPAIGN_EXERCISE);

            for (int i = 0; i < contents.length(); i++) {
                ChapterContent chapterContent = new ChapterContent();
                JSONObject chapterJson = (JSONObject) contents.get(i);

                if (isValid(chapterJson, KEY_EXERCISE_CONTENT_IMAGE_URI))
                    chapterContent
                            .setContent_img_uri(chapterJson
                                    .getString(KEY_EXERCISE_CONTENT_IMAGE_URI));

                ArrayList<MultiLangQuestion> multiLangQuestions = new ArrayList<MultiLangQuestion>();
                // Every chapter must carry a question array. A missing one throws and abandons the
                // remaining chapters as well as the language list, because chapterContents is only
                // attached after the loop.
                JSONArray langArray = chapterJson
                        .getJSONArray(KEY_EXERCISE_MULTI_LANGUAGE_QUESTION);
                for (int j = 0; j < langArray.length(); j++) {
                    MultiLangQuestion multiLangQuestion = new MultiLangQuestion();
                    JSONObject mulLangObj = (JSONObject) langArray.get(j);
                    // An mp3 path that is blank after trimming is skipped, leaving the question's
                    // path null. A non-blank path goes through setContent_mp3_uri, which may still
                    // reduce it to null.
                    if (isValid(mulLangObj, KEY_EXERCISE_CONTENT_MP3_URI)
                            && !mulLangObj.getString(KEY_EXERCISE_CONTENT_MP3_URI)
                            .trim().equalsIgnoreCase(""))
                        multiLangQuestion
                                .setContent_mp3_uri(mulLangObj
                                        .getString(KEY_EXERCISE_CONTENT_MP3_URI));

                    if (isValid(mulLangObj, KEY_EXERCISE_CONTENT_DESC)) {
                        multiLangQuestion
                                .setContent_desc(mulLangObj
                                        .getString(KEY_EXERCISE_CONTENT_DESC));

                    }
                    // A question is added even when neither field was set, so the list keeps one
                    // entry per JSON element, in the same order.
                    multiLangQuestions.add(multiLangQuestion);

                }
                chapterContent.setMultiLangQuestions(multiLangQuestions);
                chapterContents.add(chapterContent);

            }
            campaignContent.setChapterContents(chapterContents);

            JSONArray multiLangArray = jobj
                    .getJSONArray(KEY_CAMPAIGN_MULTI_LANGUAGE_LIST);
            for (int i = 0; i < multiLangArray.length(); i++) {
                MultiLangList multiLangList = new MultiLangList();
                // Each language keeps its array index as its position, e.g. ["en","hi"] gives en
                // at 0 and hi at 1.
                multiLangList.setPosition(i);
                multiLangList.setLanguage(multiLangArray.getString(i));
                multiLangLists.add(multiLangList);
            }
            campaignContent.setMulti_lang_list(multiLangLists);

        } catch (JSONException e) {
            // The exception is only printed; the caller receives the partly filled content and
            // cannot tell that parsing stopped early.
            e.printStackTrace();
        }
        return campaignContent;
    }

    /**
     * True only when the object is non-null, has the key, and the value there is not JSON null.
     */
    private static boolean isValidJSONObject(JSONObject jobj, String key) {
        if (jobj != null && jobj.has(key) && !jobj.isNull(key))
            return true;
        else
            return false;
    }

    /**
     * Same test as isValidJSONObject but without the null check on the object, so jobj must be
     * non-null.
     */
    private static boolean isValid(JSONObject jobj, String key) {
        if (jobj.has(key) && !jobj.isNull(key))
            return true;
        else
            return false;
    }

}
