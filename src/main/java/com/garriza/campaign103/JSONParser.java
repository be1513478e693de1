package com.garriza.campaign103;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the campaign JSON into a CampaignContent of Exercise objects.
 */
public class JSONParser {

    //Common data
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";

    //Exercise data
    public static final String KEY_EXERCISE_QUESTION = "question";
    public static final String KEY_EXERCISE_QUESTION_IMG_URI = "question_img_uri";
    public static final String KEY_EXERCISE_OPTION_VIEW_TYPE = "option_view_type";
    public static final String KEY_OPTIONS_IMAGE_URI = "option_img_uri";

    //Correct option
    public static final String KEY_CORRECT_OPTION = "correct_option";

    /**
     * Store exercises
     */
    public static ArrayList<Exercise> exercises = new ArrayList<>();

    /**
     * Parse plain JSON from campaignJsonObject
     *
     * @param campaignJsonObject pass plain JSON question
     */
    public static CampaignContent parseEerciseQuestions(JSONObject campaignJsonObject) {

        exercises.clear();

        CampaignContent campaignContent = new CampaignContent();

        // Any missing key or wrong type stops the loop; exercises parsed before it are kept and
        // the name may be null.
        try {

            //Get campaign name from campaignJsonObject
            campaignContent.setCampaign_name(campaignJsonObject.getString(KEY_CAMPAIGN_NAME));

            //Get all the exercises from campaignJsonObject
            JSONArray jsonArray = campaignJsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);

            for (int i = 0; i < jsonArray.length(); i++) {

                //Initializing the new exercise
                Exercise exercise = new Exercise();

                //Declaring lists for option image uris and correct options
                ArrayList<String> option_img_uri = new ArrayList<>();
                ArrayList<String> correct_option = new ArrayList<>();

                //Parse exercise from exercise array
                JSONObject exerciseObject = (JSONObject) jsonArray.get(i);

                //Get question from excercises object
                exercise.setQuestion(exerciseObject.getString(KEY_EXERCISE_QUESTION));

                //Get question image uri from excercises object
                exercise.setQuestion_img_uri(exerciseObject.getString(KEY_EXERCISE_QUESTION_IMG_URI));

                //Get options view type from excercises object
                exercise.setOption_view_type(exerciseObject.getString(KEY_EXERCISE_OPTION_VIEW_TYPE));

                //Get correct option from excercises object
                JSONArray correctArray = exerciseObject.getJSONArray(KEY_CORRECT_OPTION);
                for (int c = 0; c < correctArray.length(); c++) {

                    correct_option.add(correctArray.getString(c));
                }
                exercise.setCorrect_option(correct_option);

                //Get option image uri from excercises object
                JSONArray optionsArr = exerciseObject.getJSONArray(KEY_OPTIONS_IMAGE_URI);
                for (int j = 0; j < optionsArr.length(); j++) {

                    option_img_uri.add(optionsArr.getString(j));
                }
                // Must follow the base URI setup, since relative option paths are prefixed with it
                // here.
                exercise.setOption_img_uri(option_img_uri);

                // One empty answer per option so the fragment can set by position without going
                // out of bounds.
                ArrayList<String> userAnswer = new ArrayList<>();

                for (int c = 0; c < exercise.getOption_img_uri().size(); c++) {

                    userAnswer.add("");
                }

                exercise.setUserAnswer(userAnswer);

                // Adding exercise after the all input setup
                exercises.add(exercise);
            }

            //Adding all the exercises to campaign content
            campaignContent.setExercises(exercises);

        } catch (JSONException e) {

            e.printStackTrace();

            //Keep the exercises parsed before the failure
            campaignContent.setExercises(exercises);
        }

        return campaignContent;
    }
}
