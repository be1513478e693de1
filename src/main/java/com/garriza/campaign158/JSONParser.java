package com.garriza.campaign158;

import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign158.model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class parses the the JSON Data that is receied from the {@link CampaignLauncher}
 */
public class JSONParser
{

//CampData  :////
    /**
     * Campaign Name
     */
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    /**
     * Play Mode
     */
    private static final String KEY_PLAY_MODE = "play_mode";
    /**
     * Chapter Number.
     */
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    /**
     * {@link DataHolder} Math Mode, to decide the Math generator
     */
    private static final String KEY_MATH_MODE = "math_mode";
    /**
     * {@link DataHolder} Show option type to decide the type of HTML to be Shown in Options area for input
     */
    private static final String KEY_SHOW_OPTION_TYPE = "show_option_type";
    /**
     * {@link DataHolder} Test with correct answer to decide i fthe answer is shown in the UI or not
     */
    private static final String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
    /**
     * Array of exercises
     */
    private static final String KEY_EXERCISES = "exercises";

//Exercise  ://
    /**
     * About excercise
     */
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    /**
     * Uri of Audio of aboutExercise/ Heading Audio
     * (Heading Audio IS Exercise Audio)
     */
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    /**
     * Image associated with quesitons heading
     */
    private static final String KEY_QUESTION_HEADING_IMAGE = "qustions_heading_images_uri";

//Question://
    /**
     * Question object
     */
    private static final String KEY_QUESTION = "question";
    /**
     * Question Number
     */
    private static final String KEY_QUESTION_NUMBER = "question_number";
    /**
     * All the question User interfaces
     */
    private static final String KEY_PARTS = "parts";
    /**
     * Media Types if 0 then only text, 1 then image else Audio
     */
    private static final String KEY_MEDIA_TYPE = "media_types";
    /**
     * Solution, which is showed when play Mode is learn
     */
    private static final String KEY_SOLUTION = "solution";

    /**
     * Hint
     */
    private static final String KEY_HINT = "hint";

//Parts://

    /**
     * The Part
     */
    private static final String KEY_QUESTION_TEXT = "question_text";
    /**
     * All the Options avapable as text
     */
    private static final String KEY_OPTIONS = "options";
    /**
     * right answer if any
     */
    private static final String KEY_RIGHT_ANSWER = "right_answer";
    /**
     * Current View in use to render the A particular Option UI
     */
    private static final String KEY_OPTION_VIEW_TYPE = "option_view_type";
   /* 0) MultipleChooseAnswerText,MultipleChooseCheckAnswerText
      1) ChooseAnswerImage,MultipleChooseCheckAnswerImage
      2) ChooseMatrix
      3) WriteText
      4) WriteEquation*/

    /**
     * Parsing JSON Data but currently for only one camapign.
     *
     * @param campJsonWhole the whole campaign JSON object
     * @return {@link CampData} with all the valid data of the campaign
     */
    public static CampData parseToArrayList(JSONObject campJsonWhole)
    {
        CampData campaignData = new CampData();
        try
        {
            //Process the Campaign Data
            if (isValid(campJsonWhole, KEY_CAMPAIGN_NAME))
            {
                campaignData.setCampaignName(campJsonWhole.getString(KEY_CAMPAIGN_NAME));
            } else
                campaignData.setCampaignName("");
            if (isValid(campJsonWhole, KEY_PLAY_MODE))
            {
                campaignData.setPlayMode(campJsonWhole.getInt(KEY_PLAY_MODE));//Could be 0 or 1
            } else
                campaignData.setPlayMode(0);
            //0) is learn Mode and 1) PractiseMode

            //Process Data holder for Math Mode
            if (isValid(campJsonWhole, KEY_MATH_MODE))
            {
                DataHolder.getInstance().setMathMode(campJsonWhole.getInt(KEY_MATH_MODE));
            } else
                DataHolder.getInstance().setMathMode(1);
            //1) QuillDelta 2) MathQuill 3) InstaMath

            //Process Data holder for Text Mode
            if (isValid(campJsonWhole, KEY_SHOW_OPTION_TYPE))
            {
                DataHolder.getInstance().setShowOptionType(campJsonWhole.getInt(KEY_SHOW_OPTION_TYPE));
            } else
                DataHolder.getInstance().setShowOptionType(0);
           /* 0) ChooseAnswerText
	          1) ChooseCheckAnswerText
	          2) ChooseAnswerImage
	          3) ChooseCheckAnswerImage
	          4) ChooseMatrix
	          5) WriteText
	          6) WriteEquation*/

            if (isValid(campJsonWhole, KEY_TEST_WITH_CORRECT_ANSWER))
            {
                DataHolder.getInstance().setTest_with_correct_answer(campJsonWhole.getInt(KEY_TEST_WITH_CORRECT_ANSWER));
            } else DataHolder.getInstance().setTest_with_correct_answer(0);
            //0) not test with correct answer 1) test with correct answer
            //Now proces only if the exercisePresent
            if (isValid(campJsonWhole, KEY_EXERCISES))
            {
                ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
                JSONArray exerciseJsonArray = campJsonWhole.getJSONArray(KEY_EXERCISES);
                for (int k = 0; k < exerciseJsonArray.length(); k++)
                {
                    JSONObject data = exerciseJsonArray.getJSONObject(k);
                    Exercise exercise = null;
                    exercise = new Exercise();
                    if (isValid(data, KEY_HEADING_AUDIO_URI))
                    {//Process the heading Audio
                        if (DataHolder.getInstance().getBaseUri() != null)
                            exercise.setHeading_audio(DataHolder.getInstance().getBaseUri() + data.getString(KEY_HEADING_AUDIO_URI));
                    } else exercise.setHeading_audio("");

                    //Proces the aboutExercise
                    if (isValid(data, KEY_ABOUT_EXERCISE))
                    {
                        exercise.setAboutExercise(data.getString(KEY_ABOUT_EXERCISE));
                    } else exercise.setAboutExercise("");

                    if (isValid(data, KEY_QUESTION_HEADING_IMAGE))
                    {
                        exercise.setQuestion_heading_image_uri(data.getString(KEY_QUESTION_HEADING_IMAGE));
                    } else exercise.setQuestion_heading_image_uri(null);

                    //Process the Question Now
                    if (isValid(data, KEY_QUESTION))
                    {
                        JSONObject questionObject = data.getJSONObject(KEY_QUESTION);
                        Question question = new Question();

                        if (isValid(questionObject, KEY_CHAPTER_NUMBER))
                            question.setChapterNumber(questionObject.getInt(KEY_CHAPTER_NUMBER));

                        if (isValid(questionObject, KEY_MEDIA_TYPE))
                            question.setMedia_types(questionObject.getInt(KEY_MEDIA_TYPE));
                        else question.setMedia_types(-1);

                        if (isValid(questionObject, KEY_SOLUTION))
                            question.setSolutionUri(questionObject.getString(KEY_SOLUTION));
                        else question.setSolutionUri(null);

                        if (isValid(questionObject, KEY_HINT))
                            question.setHintUri(questionObject.getString(KEY_HINT));
                        else question.setHintUri(null);

                        if (isValid(questionObject, KEY_QUESTION_NUMBER) && isValid(questionObject, KEY_PARTS))
                        {
                            question.setQuestionNumber(questionObject.getInt(KEY_QUESTION_NUMBER));

                            JSONArray quest_part_array = questionObject.getJSONArray(KEY_PARTS);
                            ArrayList<Part> questionParts = new ArrayList<>();
                            for (int p = 0; p < quest_part_array.length(); p++)
                            {
                                JSONObject partJsonObject = quest_part_array.getJSONObject(p);
                                Part part = new Part();
                                if (isValid(partJsonObject, KEY_QUESTION_TEXT))
                                {
                                    part.setQuestionText(partJsonObject.getString(KEY_QUESTION_TEXT));
                                }

                                if (isValid(partJsonObject, KEY_OPTIONS) && isValid(partJsonObject, KEY_RIGHT_ANSWER))
                                {
                                    JSONArray options_array = partJsonObject.getJSONArray(KEY_OPTIONS);
                                    String iterateOption[] = new String[options_array.length() + 1];
                                    for (int i = 0; i <= options_array.length(); i++)
                                    {
                                        if (i == 0)
                                            iterateOption[0] = "Select Option";
                                        else
                                            iterateOption[i] = options_array.getString(i - 1);
                                    }
                                    if (iterateOption.length > 0)
                                        part.setOptions(iterateOption);
                                    else part.setOptions(null);


                                    part.setRightAnswer(partJsonObject.getInt(KEY_RIGHT_ANSWER));
                                } else
                                {
                                    part.setOptions(null);
                                    part.setRightAnswer(-1);
                                }

                                questionParts.add(part);
                                question.setQuestionParts(questionParts);
                            }
                        } else question = null;

                        if (question != null)
                            exercise.setQuestion(question);
                        else exercise = null;


                    } else exercise = null;
                    //An exercise without a question is skipped


                    if (exercise != null)
                        exerciseArrayList.add(exercise);

                }
                campaignData.setExercises(exerciseArrayList);

            } else campaignData = null;
        } catch (Exception e)
        {
            e.printStackTrace();
            campaignData = null;
        }
        return campaignData;
    }

    /**
     * @param mainJSONObject the object to look in
     * @param entity         the key to check
     * @return If the passed Model is JSON Object is valid or invalid
     * @throws JSONException
     */
    private static boolean isValid(JSONObject mainJSONObject, String entity) throws JSONException
    {
        return mainJSONObject != null && entity != null &&
                mainJSONObject.has(entity) && !mainJSONObject.isNull(entity);
    }
}
