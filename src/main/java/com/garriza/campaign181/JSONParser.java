/*
 * Turns a campaign JSON object into a CampaignContent whose list holds the exercises of every
 * supported sub-campaign entry, in the order the entries appear. parseCampData reads the name,
 * walks the "exercises" array and picks a parser for each entry from its camp_type number,
 * appending that parser's exercises to one flat list. Some types also leave data in their own
 * DataHolder singletons: the heading for 109, the mode for 118 and the raw entry for 153, which
 * MainActivity.resetExercise parses again. The result is also kept in the public static
 * campaignContent field, which is replaced on every call.
 */
package com.garriza.campaign181;

import com.garriza.campaign109.Parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Replaced with a fresh object at the start of each parseCampData call, so a caller that kept
     * the old reference keeps the old content.
     */
    public static CampaignContent campaignContent;
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_CAMPAIGN_EXERCISE = "exercises";
    private static final String KEY_CAMPAIGN_TYPE = "camp_type";

    /**
     * A JSONException from any entry aborts the loop, and null is returned.
     */
    public static CampaignContent parseCampData(JSONObject jsonObject) {

        // The static field is replaced before any parsing, so after a JSONException it still holds
        // the partly filled object even though the method returns null.
        campaignContent = new CampaignContent();
        ArrayList latestCampaignsData = new ArrayList();
        ArrayList latestExercisesData = new ArrayList();

        try {

            // The name is set only when the key exists and is not JSON null; otherwise the content
            // keeps whatever CampaignContent starts with.
            if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_NAME)) {
                campaignContent.setCampaign_name(jsonObject.getString(KEY_CAMPAIGN_NAME));
            }

            JSONArray jArrayData = new JSONArray();

            if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_EXERCISE)) {
                jArrayData = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            }

            // jArrayData stays empty when "exercises" is missing or JSON null, so the loop
            // below does not run.
            for (int i = 0; i < jArrayData.length(); i++) {

                // getJSONObject throws a JSONException when an element is not an object, which
                // ends the whole parse with null.
                JSONObject objData = jArrayData.getJSONObject(i);

                // Entries without camp_type, or with it set to JSON null, are skipped and do not
                // stop the loop.
                if (isValidJSONObject(objData, KEY_CAMPAIGN_TYPE)) {
                    // getInt throws a JSONException when camp_type cannot be read as a number, so
                    // one bad entry makes the whole method return null.
                    switch (objData.getInt(KEY_CAMPAIGN_TYPE)) {

                        // Type 109 adds its exercises and stores its heading in the campaign109
                        // DataHolder; with several 109 entries the last one's heading stays.
                        case 109:

                            if (Parser.parseToArrayList(objData) != null) {
                                latestCampaignsData.add(Parser.parseToArrayList(objData));
                                if (Parser.parseToArrayList(objData).getExerciseData().size() != 0) {
                                    for (int j = 0; j < Parser.parseToArrayList(objData).getExerciseData().size(); j++) {
                                        latestExercisesData.add(Parser.parseToArrayList(objData).getExerciseData().get(j));
                                    }
                                }
                                DataHolder.getInstance().setExerciseHeading(Parser.parseExerciseHeading(objData));
                            }

                            break;

                        // Types 110, 113, 114 and 137 are accepted but add nothing to the list, as
                        // does any number not listed here.
                        case 110:

                            break;
                        case 113:

                            break;
                        case 114:

                            break;

                        case 118:

                            if (com.garriza.campaign118.JSONParser.parseToArrayList(objData) != null) {
                                latestCampaignsData.add(com.garriza.campaign118.JSONParser.parseToArrayList(objData));
                                if (com.garriza.campaign118.JSONParser.parseToArrayList(objData).getExercises().size() != 0) {
                                    for (int j = 0; j < com.garriza.campaign118.JSONParser.parseToArrayList(objData).getExercises().size(); j++) {
                                        latestExercisesData.add(com.garriza.campaign118.JSONParser.parseToArrayList(objData).getExercises().get(j));
                                    }
                                }
                                // The mode reaches MainActivity.updateCheckButton, which hides the
                                // check button for 118 pages when it is 1.
                                if (isValidJSONObject(objData, "mode")) {
                                    com.garriza.campaign118.DataHolder.getInstance().setExerciseMode(objData.getInt("mode"));
                                }
                            }
                            break;

                        case 137:

                            break;

                        case 153:
                            if (com.example.campaign153.JSONParser.parseCampaignContent(objData) != null) {
                                latestCampaignsData.add(com.example.campaign153.JSONParser.parseCampaignContent(objData));
                                if (com.example.campaign153.JSONParser.parseCampaignContent(objData).getExercises().size() != 0) {
                                    for (int j = 0; j < com.example.campaign153.JSONParser.parseCampaignContent(objData).getExercises().size(); j++) {
                                        latestExercisesData.add(com.example.campaign153.JSONParser.parseCampaignContent(objData).getExercises().get(j));
                                    }
                                }
                                // The raw entry is kept so that MainActivity.resetExercise can
                                // parse it again and restore the questions; a later 153 entry
                                // overwrites it.
                                com.example.campaign153.DataHolder.getInstance().setJsonObject(objData);
                            }
                            break;

                        case 158:

                            if (com.garriza.campaign158.JSONParser.parseToArrayList(objData) != null) {
                                latestCampaignsData.add(com.garriza.campaign158.JSONParser.parseToArrayList(objData));
                                if (com.garriza.campaign158.JSONParser.parseToArrayList(objData).getExercises().size() != 0) {
                                    for (int j = 0; j < com.garriza.campaign158.JSONParser.parseToArrayList(objData).getExercises().size(); j++) {
                                        latestExercisesData.add(com.garriza.campaign158.JSONParser.parseToArrayList(objData).getExercises().get(j));
                                    }
                                }
                            }
                            break;

                        case 171:
                            // Types 171 and 176 add only their exercises and touch no DataHolder.
                            if (com.garriza.campaign171.JSONParser.parseToArrayList(objData) != null && com.garriza.campaign171.JSONParser.parseToArrayList(objData).getExercises().size() != 0) {
                                for (int j = 0; j < com.garriza.campaign171.JSONParser.parseToArrayList(objData).getExercises().size(); j++) {
                                    latestExercisesData.add(com.garriza.campaign171.JSONParser.parseToArrayList(objData).getExercises().get(j));
                                }
                            }
                            break;

                        case 176:
                            if (com.garriza.campaign176.JSONParser.parseCampaignContent(objData) != null && com.garriza.campaign176.JSONParser.parseCampaignContent(objData).getExercises().size() != 0) {
                                for (int j = 0; j < com.garriza.campaign176.JSONParser.parseCampaignContent(objData).getExercises().size(); j++) {
                                    latestExercisesData.add(com.garriza.campaign176.JSONParser.parseCampaignContent(objData).getExercises().get(j));
                                }
                            }
                            break;
                    }
                }
            }

            // The flat exercise list is what is stored here. For example, entries [109 with two
            // exercises, 110, 158 with one] give a list of three items: the two from 109, then the
            // one from 158.
            campaignContent.setCampaigns(latestExercisesData);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return campaignContent;
    }

    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        // True only when the object is non-null, has the key, and the value is not JSON null; the
        // name notwithstanding, it checks a key, not the object's shape.
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    private static boolean isValidJSONArray(JSONArray jArray) {
        return jArray != null;
    }
}
