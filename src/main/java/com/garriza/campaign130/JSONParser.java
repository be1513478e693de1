/*
 * Builds a CampaignContent from one campaign JSON object. It reads the name and the exercise
 * title, and an optional heading audio address joined onto the shared base URI. It then reads a
 * two-level exercise list, where each inner JSON array becomes one Exercises group of Exercise
 * image pairs. A JSONException stops parsing at that point and prints its trace, and the partly
 * filled object is still returned.
 */
package com.garriza.campaign130;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    private static  final String KEY_CAMPAIGN_NAME="campaign_name";
    private static  final String KEY_EXERCISE_TITLE="about_exercise";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_CAMPAIGN_EXERCISE="exercise";
    private static final String KEY_RIGHT_IMG_URI="right_img_uri";
    private static final String KEY_RIGHT_IMG_DESC="right_img_desc";
    private static final String KEY_LEFT_IMG_URI="left_img_uri";
    private static final String KEY_LEFT_IMG_DESC="left_img_desc";

    /**
     * True only when both arguments are non-null, the key exists and its value is not JSON null,
     * so an explicit null counts as absent.
     */
    private static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }
    public static CampaignContent parseCampaignContent(JSONObject rootJsonObject){
        CampaignContent mCampaignContent=new CampaignContent();
        try {
            // getString throws when a key is missing; control jumps to the catch below and every
            // later field stays unset.
            mCampaignContent.setCampaign_name(rootJsonObject.getString(KEY_CAMPAIGN_NAME));
            mCampaignContent.setExercise_title(rootJsonObject.getString(KEY_EXERCISE_TITLE));

            // Heading audio is null when the key is absent or JSON null, or when no base URI is
            // set.
            if (isValid(rootJsonObject, KEY_HEADING_AUDIO_URI)) {
                if(DataHolder.getInstance().getBaseUri()!=null) {
                    // A slash is added only when the base lacks one: base "media" with "a.mp3"
                    // gives "media/a.mp3", and base "media/" gives the same.
                    mCampaignContent.setHeading_audio(DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + rootJsonObject.getString(KEY_HEADING_AUDIO_URI));
                }else mCampaignContent.setHeading_audio(null);
            }else{
                mCampaignContent.setHeading_audio(null);
            }
            JSONArray jsonArray=rootJsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            ArrayList<Exercises> arrayanswerPair=new ArrayList<Exercises>();
            for(int i=0;i<jsonArray.length();i++){
                // Each element of the exercise array must itself be an array, and each object
                // inside must have all four image keys, or getString throws.
                JSONArray jsonArray1=jsonArray.getJSONArray(i);
                Exercises answerPair=new Exercises();
                ArrayList<Exercise> answers=new ArrayList<>();
                for (int j=0;j<jsonArray1.length();j++){
                    Exercise mAnswer=new Exercise();
                    JSONObject jsonObject=(JSONObject)jsonArray1.get(j);
                    mAnswer.setRight_img_uri(jsonObject.getString(KEY_RIGHT_IMG_URI));
                    mAnswer.setRight_img_desc(jsonObject.getString(KEY_RIGHT_IMG_DESC));
                    // The right image's description doubles as the correct answer.
                    mAnswer.setRightAnswer(mAnswer.getRight_img_desc());

                    mAnswer.setLeft_img_uri(jsonObject.getString(KEY_LEFT_IMG_URI));
                    mAnswer.setLeft_img_desc(jsonObject.getString(KEY_LEFT_IMG_DESC));

                    answers.add(mAnswer);

                }
                answerPair.setExercises(answers);

                arrayanswerPair.add(answerPair);
            }
            mCampaignContent.setExercises(arrayanswerPair);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return mCampaignContent;
    }
}
