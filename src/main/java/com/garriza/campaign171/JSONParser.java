/*
 * Turns the campaign JSON into a CampData tree of exercises, questions and options, dropping
 * entries that lack required keys at each level. Options with neither text nor image are removed,
 * and the right-answer indexes are shifted so they still point at the same options. Parsing also
 * writes test_with_correct_answer into DataHolder and reads its base URI, so the base URI must be
 * set first. Any exception stops the whole parse and yields null.
 */
package com.garriza.campaign171;

import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Key names do not always match the JSON text: KEY_ABOUT_EXERCISE reads "question_heading" and
     * KEY_QUESTIONS reads "question".
     */
    private final static String KEY_CAMPAIGN_NAME = "campaign_name";
    private final static String KEY_EXERCISES = "exercises";
    private final static String KEY_ABOUT_EXERCISE = "question_heading";
    private final static String KEY_OPTION = "options";
    private final static String KEY_OPTION_TEXT = "option_text";
    private final static String KEY_OPTION_IMAGE = "option_image_uri";
    private final static String KEY_RIGHT_ANSWER = "right_answers";
    private final static String KEY_QUESTIONS = "question";
    private final static String KEY_CHAPTER_NUMBER = "chapter_number";
    private final static String KEY_QUESTION_NUMBER = "question_number";
    private final static String KEY_QUESTION_TEXT = "question_text";
    private final static String KEY_QUESTION_IMAGE = "question_image_uri";
    private final static String KEY_PLAY_MODE = "play_mode";
    private final static String KEY_OPTION_VIEW_TYPE = "option_view_type";
    private final static String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private final static String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";




    /**
     * Returns null if the "exercises" key is missing, or if any parse error occurs part-way.
     */
    public static CampData parseToArrayList(JSONObject object) {

        // Stays null unless the try block finishes with an exercises array present.
        CampData campData = null;


        try {
            campData = new CampData();
             /*campaign name */

            if(isValid(object, KEY_CAMPAIGN_NAME ))
                campData.setCampaignName(object.getString(KEY_CAMPAIGN_NAME));
            else
                campData.setCampaignName("");

            if(isValid(object, KEY_PLAY_MODE)) {
                campData.setPlayMode(object.getInt(KEY_PLAY_MODE));
            } else {
                // A missing or null play_mode becomes 0.
                campData.setPlayMode(0);
            }

            // This writes to the shared DataHolder at once, so the value persists even if the
            // parse later fails and returns null.
            if(isValid(object, KEY_TEST_WITH_CORRECT_ANSWER)) {
                DataHolder.getInstance().setTest_with_correct_answer(object.getInt(KEY_TEST_WITH_CORRECT_ANSWER));
            } else {
                DataHolder.getInstance().setTest_with_correct_answer(1);
            }

            // Without an exercises key the whole result is null. An exercises array whose entries
            // are all dropped still gives a CampData with an empty list.
            if (isValid(object, KEY_EXERCISES)) {

                ArrayList<Exercise> exerciseArrayList = new ArrayList<>();

                JSONArray exerciseArray = object.getJSONArray(KEY_EXERCISES);

                for (int i = 0; i < exerciseArray.length(); i++) {

                    JSONObject exerciseObject = exerciseArray.getJSONObject(i);

                    Exercise exercise = new Exercise();

                    if(isValid(exerciseObject, KEY_HEADING_AUDIO_URI)) {
                        /*heading uri */
                        if (DataHolder.getInstance().getBaseUri() != null)
                            exercise.setHeading_audio(DataHolder.getInstance().getBaseUri() + exerciseObject.getString(KEY_HEADING_AUDIO_URI));
                    } else {
                        exercise.setHeading_audio(null);
                    }

                    // A missing heading becomes an empty string, not null.
                    if(isValid(exerciseObject, KEY_ABOUT_EXERCISE))
                        exercise.setAboutExercise(exerciseObject.getString(KEY_ABOUT_EXERCISE));
                    else
                        exercise.setAboutExercise("");


                    // An exercise without a "question" array is dropped. One whose questions are
                    // all rejected keeps a null questions list and is skipped by the check before
                    // adding it.
                    if (isValid(exerciseObject, KEY_QUESTIONS)) {
                        ArrayList<Question> questions = new ArrayList<>();
                        JSONArray questionArray = exerciseObject.getJSONArray(KEY_QUESTIONS);
                        for (int j = 0; j < questionArray.length(); j++) {

                            JSONObject questionObject = questionArray.getJSONObject(j);

                            Question question = new Question();

                            // Chapter number is optional; when it is missing, the setter is not
                            // called.
                            if(isValid(questionObject, KEY_CHAPTER_NUMBER)) {
                                question.setChapterNumber(questionObject.getInt(KEY_CHAPTER_NUMBER));
                            }

                            /* question */

                            if (isValid(questionObject, KEY_QUESTION_NUMBER) &&
                                    ( isValid(questionObject, KEY_QUESTION_TEXT) || (isValid(questionObject, KEY_QUESTION_IMAGE)&& isValid(questionObject, KEY_OPTION) && isValid(questionObject, KEY_RIGHT_ANSWER)))) {
                                // Reached only with a question number plus either question text,
                                // or an image together with options and right answers. For
                                // example, a number and an image without right_answers sets
                                // question to null.
                                question.setQuestionNumber(questionObject.getInt(KEY_QUESTION_NUMBER));
                            } else {
                                // A rejected question skips all field parsing below and is not
                                // added.
                                question = null;
                            }


                            if (question != null) {
                                if(isValid(questionObject, KEY_QUESTION_TEXT)) {
                                    question.setQuestionText(questionObject.getString(KEY_QUESTION_TEXT));
                                } else {
                                    question.setQuestionText(null);
                                }

                                if(isValid(questionObject, KEY_QUESTION_IMAGE)) {
                                    question.setQuestionImage(questionObject.getString(KEY_QUESTION_IMAGE));
                                } else {
                                    question.setQuestionImage(null);
                                }

                                /*option */



                                JSONArray optionArray = isValid(questionObject, KEY_OPTION) ? questionObject.getJSONArray(KEY_OPTION) : new JSONArray();

                                // A missing options key gives an empty option list, so the
                                // question is later dropped by the option-count check.
                                ArrayList<Option> options = new ArrayList<>();
                                // Holds the original positions of dropped options in ascending
                                // order, since k only grows.
                                ArrayList<Integer> skippedIndexes = new ArrayList<>();

                                for (int k = 0; k < optionArray.length(); k++) {

                                    JSONObject optionObject = optionArray.getJSONObject(k);

                                    Option option = new Option();

                                    // An option needs text or an image; options with neither are
                                    // skipped, and the right answers are shifted to match.
                                    if (isValid(optionObject, KEY_OPTION_TEXT) || isValid(optionObject, KEY_OPTION_IMAGE)) {

                                        if(isValid(optionObject, KEY_OPTION_TEXT)) {
                                            option.setOptionText(optionObject.getString(KEY_OPTION_TEXT));
                                        } else {
                                            option.setOptionText(null);
                                        }

                                        if(isValid(optionObject, KEY_OPTION_IMAGE)) {
                                            option.setOptionImage( optionObject.getString(KEY_OPTION_IMAGE));
                                        } else {
                                            option.setOptionImage(null);
                                        }
                                    } else {
                                        option = null;
                                    }

                                    if (option != null) {
                                        options.add(option);
                                    } else {
                                        skippedIndexes.add(k);
                                    }

                                }
                                // Only the surviving options are stored, in their original
                                // relative order.
                                question.setOptions(options);



                                JSONArray rightAnsArray = isValid(questionObject, KEY_RIGHT_ANSWER) ? questionObject.getJSONArray(KEY_RIGHT_ANSWER) : new JSONArray();
                                // Right answers are shifted down by the number of skipped options
                                // that came before them; they are not checked against the option count.
                                int rightAnswer[] = new int[rightAnsArray.length()];

                                // Example: options sit at 0 to 4, with 1 and 3 skipped. A right
                                // answer of 4 has two smaller skipped indexes, so it becomes 2,
                                // the new index of the fifth option. A right answer of 0 stays 0.
                                for (int k = 0; k < rightAnsArray.length(); k++) {
                                    int shift = 0;
                                    for (int skipped : skippedIndexes) {
                                        // Only skipped indexes strictly below the answer are
                                        // counted. getInt throws for non-numeric entries, which
                                        // ends the whole parse with null.
                                        if (skipped < rightAnsArray.getInt(k)) shift++;
                                    }
                                    rightAnswer[k] = rightAnsArray.getInt(k) - shift;
                                }
                                question.setRightAnswer(rightAnswer);

                                if (isValid(questionObject, KEY_OPTION_VIEW_TYPE)) {
                                    question.setOptionViewType(questionObject.getInt(KEY_OPTION_VIEW_TYPE));
                                } else {
                                    // A missing option_view_type becomes 0.
                                    question.setOptionViewType(0);
                                }


                            }


                            // A question is kept only when at least one of its options survived.
                            if(question != null && question.getOptions().size() > 0) {
                                questions.add(question);
                            }
                        }
                        if(questions.size() > 0) {
                            exercise.setQuestions(questions);
                        }
                    } else {
                        exercise = null;
                    }


                    // An exercise left with no questions is skipped here.
                    if(exercise != null && exercise.getQuestions() != null && exercise.getQuestions().size() > 0) {
                        exerciseArrayList.add(exercise);
                    }

                }

                campData.setExercises(exerciseArrayList);

            } else {
                campData = null;

            }



        }catch (Exception e)
        {
            // Any exception, JSON or otherwise, discards everything parsed so far. DataHolder
            // changes made earlier are not undone.
            e.printStackTrace();
            campData = null;
        }


        return campData;

    }

    /**
     * True only when the object and key are non-null and the key is present with a non-null value.
     * For {"a": null} it returns false for "a", and for {"a": 0} it returns true.
     */
    private static boolean isValid(JSONObject obj, String key) throws JSONException {

        if (obj == null || key == null)
        {
              return false;
        }
        else {

            if(obj.has(key) && !obj.isNull(key))
            {
                return true;
            }
            else return false;

        }

    }
}
