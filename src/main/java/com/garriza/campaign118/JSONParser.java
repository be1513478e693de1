/*
 * Turns a campaign JSON object into a CampData and a set of shared settings. Campaign-level keys
 * go either into CampData or into the DataHolder singleton, and each entry of the exercises array
 * becomes an Exercise holding one Question with its options and right answers. Absent keys get
 * defaults, and audio and video paths are joined onto the base URI held in DataHolder, so that URI
 * must be stored before parsing. Exercises whose question is missing or incomplete are dropped, as
 * are options with neither text nor image, and right-answer indexes are shifted to match the kept
 * options.
 */
package com.garriza.campaign118;

import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Read into CampData's campMode; this is separate from KEY_MODE, which goes to DataHolder.
     */
    private static final String KEY_CAMP_MODE = "play_mode";
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_VIDEO_URI = "intro_video_uri_118";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_SUB_QUESTION_TEXT = "sub_question_text";
    private static final String KEY_MODE = "mode";
    private static final String KEY_MATH_MODE = "math_mode";
    private static final String KEY_OPTION_VIEW_TYPE = "option_view_type";
    private static final String KEY_MEDIA_TYPE = "media_types";
    private static final String KEY_HINT = "hint";
    private static final String KEY_SOLUTION = "solution";
    private static final String KEY_IS_ZOOM_BUTTON_HIDE = "is_zoom_btn_hide";
    private static final String KEY_IS_ZOOM_BUTTON_HIDE_QUESTION = "is_qus_zoom_btn_hide";
    private static final String KEY_IS_QUES_STRIP_HIDE = "is_qus_strip_hide";
    private static final String KEY_BACK_TO_CAMPAIGN = "back_to_campaign";
    private static final String KEY_QUESTION_AUDIO_URI = "question_audio_uri";
    private static final String KEY_TITLE_AUDIO_URI = "question_heading_audio_uri";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    private static final String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
    private static final String KEY_ANY_ANS_MAY_CORRECT = "any_ans_may_correct";
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_HIDE_HINT = "hide_hint";
    private static final String KEY_HIDE_OPTION_STRIP = "is_hide_option_separater";
    private static final String KEY_TEST_TIME = "total_test_time";

    private static final String KEY_QUESTION = "question";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_QUESTION_IMAGE = "question_image_uri";
    private static final String KEY_RIGHT_ANSWER = "right_answers";
    private static final String KEY_OPTION = "options";
    private static final String KEY_OPTION_TEXT = "option_text";
    private static final String KEY_OPTION_IMAGE = "option_image_uri";

    /**
     * Returns null when "mode" or "exercises" is missing; any other exception is caught and
     * printed, and null is returned too.
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {
        // DataHolder is written step by step below, so a parse that later returns null still
        // leaves behind the settings written before that point.
        CampData camp_data = new CampData();
        try {
            // Optional campaign keys fall back to defaults when they are absent or JSON null; here
            // that means an empty name and camp mode 0.
            if (isValid(jsonObject, KEY_CAMPAIGN_NAME)) {
                String campaignName = jsonObject.getString(KEY_CAMPAIGN_NAME);
                camp_data.setCampaignName(campaignName);
            } else {
                camp_data.setCampaignName("");
            }
            if (isValid(jsonObject, KEY_CAMP_MODE)) {
                int campMode = jsonObject.getInt(KEY_CAMP_MODE);
                camp_data.setCampMode(campMode);
            } else {
                camp_data.setCampMode(0);
            }

            // Display flags go straight to DataHolder rather than into CampData, and they default
            // to 0.
            if (isValid(jsonObject, KEY_HIDE_HINT)) {
                DataHolder.getInstance().setHideHint(jsonObject.getInt(KEY_HIDE_HINT));
            } else {
                DataHolder.getInstance().setHideHint(0);
            }

            // An absent test time becomes 30 and is flagged as a default, so it can be told apart
            // from a value given in the JSON.
            if (isValid(jsonObject, KEY_TEST_TIME)) {
                DataHolder.getInstance().setTestTimeValue(jsonObject.getInt(KEY_TEST_TIME));
                DataHolder.getInstance().setTestTimeDefault(false);
            } else {
                DataHolder.getInstance().setTestTimeValue(30);
                DataHolder.getInstance().setTestTimeDefault(true);
            }

            if (isValid(jsonObject, KEY_HIDE_OPTION_STRIP)) {
                DataHolder.getInstance().setHideOptionStrip(jsonObject.getInt(KEY_HIDE_OPTION_STRIP));
            } else {
                DataHolder.getInstance().setHideOptionStrip(0);
            }

            if (isValid(jsonObject, KEY_IS_QUES_STRIP_HIDE)) {
                DataHolder.getInstance().setIsQuestionStripHide(jsonObject.getInt(KEY_IS_QUES_STRIP_HIDE));
            } else {
                DataHolder.getInstance().setIsQuestionStripHide(0);
            }

            if (isValid(jsonObject, KEY_IS_ZOOM_BUTTON_HIDE)) {
                DataHolder.getInstance().setIsZoomBtnHide(jsonObject.getInt(KEY_IS_ZOOM_BUTTON_HIDE));
            } else {
                DataHolder.getInstance().setIsZoomBtnHide(0);
            }

            if (isValid(jsonObject, KEY_IS_ZOOM_BUTTON_HIDE_QUESTION)) {
                DataHolder.getInstance().setIsZoomBtnHideQuestion(jsonObject.getInt(KEY_IS_ZOOM_BUTTON_HIDE_QUESTION));
            } else {
                DataHolder.getInstance().setIsZoomBtnHideQuestion(0);
            }

            if (isValid(jsonObject, KEY_BACK_TO_CAMPAIGN)) {
                DataHolder.getInstance().setBackToCampaign(jsonObject.getInt(KEY_BACK_TO_CAMPAIGN));
            } else {
                DataHolder.getInstance().setBackToCampaign(0);
            }

            // This is the one required setting: without "mode" the parse stops here and returns
            // null, and exerciseMode keeps its earlier value.
            if (isValid(jsonObject, KEY_MODE)) {
                DataHolder.getInstance().setExerciseMode(jsonObject.getInt(KEY_MODE));
            } else {
                return null;
            }
            if (isValid(jsonObject, KEY_MATH_MODE)) {
                DataHolder.getInstance().setMathMode(jsonObject.getInt(KEY_MATH_MODE));
            } else {
                DataHolder.getInstance().setMathMode(0);
            }

            // Unlike the other flags, this one defaults to 1.
            if (isValid(jsonObject, KEY_TEST_WITH_CORRECT_ANSWER)) {
                DataHolder.getInstance().setTest_with_correct_answer(jsonObject.getInt(KEY_TEST_WITH_CORRECT_ANSWER));
            } else {
                DataHolder.getInstance().setTest_with_correct_answer(1);
            }

            // When no base URI is stored, the video URI is left unset; an empty string becomes
            // null.
            if (isValid(jsonObject, KEY_VIDEO_URI)) {
                if (DataHolder.getInstance().getBaseUri() != null) {
                    if (jsonObject.getString(KEY_VIDEO_URI).equals("")) {
                        camp_data.setVideo_uri(null);
                    } else {
                        // Adds a slash between base and path only when the base does not already
                        // end with one. Base "media" with "intro.mp4" gives "media/intro.mp4", and
                        // base "media/" gives the same. The audio paths below use the same join.
                        camp_data.setVideo_uri(DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + jsonObject.getString(KEY_VIDEO_URI));
                    }
                }
            }

            ArrayList<Exercise> exercise_data = null;
            // Without an exercises key the result is null; an array that is present but empty
            // yields a CampData with an empty list.
            if (isValid(jsonObject, KEY_EXERCISES)) {
                Exercise mExercise = null;
                exercise_data = new ArrayList<Exercise>();
                JSONArray exercises = jsonObject.getJSONArray(KEY_EXERCISES);
                for (int exerciseIndex = 0; exerciseIndex < exercises.length(); exerciseIndex++) {
                    // getJSONObject throws if an element is not an object, and that aborts the
                    // whole parse.
                    JSONObject e = exercises.getJSONObject(exerciseIndex);
                    mExercise = new Exercise();
                    // A key that is present while no base URI is stored leaves heading audio
                    // unset, while an absent key gives an empty string; title audio and question
                    // audio follow the same pattern.
                    if (isValid(e, KEY_HEADING_AUDIO_URI)) {
                        if (DataHolder.getInstance().getBaseUri() != null) {
                            mExercise.setHeading_audio(DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + e.getString(KEY_HEADING_AUDIO_URI));
                        }
                    } else {
                        mExercise.setHeading_audio("");
                    }

                    if (isValid(e, KEY_ANY_ANS_MAY_CORRECT)) {
                        mExercise.setAnyAnsMayCorrect(e.getInt(KEY_ANY_ANS_MAY_CORRECT));
                    } else {
                        mExercise.setAnyAnsMayCorrect(0);
                    }

                    if (isValid(e, KEY_ABOUT_EXERCISE)) {
                        mExercise.setAboutExercise(e.getString(KEY_ABOUT_EXERCISE));
                    } else {
                        mExercise.setAboutExercise("");
                    }

                    if (isValid(e, KEY_TITLE_AUDIO_URI)) {
                        if (DataHolder.getInstance().getBaseUri() != null) {
                            mExercise.setHeading_title_audio(DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + e.getString(KEY_TITLE_AUDIO_URI));
                        }
                    } else {
                        mExercise.setHeading_title_audio("");
                    }

                    // An exercise with no question object is dropped.
                    if (isValid(e, KEY_QUESTION)) { // Handle the question of each exercise
                        JSONObject q = e.getJSONObject(KEY_QUESTION);
                        Question question = new Question();

                        // The chapter number is optional; when it is absent, its setter is not
                        // called.
                        if (isValid(q, KEY_CHAPTER_NUMBER)) {
                            question.setChapterNumber(q.getInt(KEY_CHAPTER_NUMBER));
                        }

                        boolean isValidQuestion = true;

                        // A question needs a number plus either text, or an image together with
                        // options and right answers. For example, a number, an image and options
                        // but no right_answers fails this check, and the exercise is dropped.
                        if (isValid(q, KEY_QUESTION_NUMBER) && (isValid(q, KEY_QUESTION_TEXT) ||
                                (isValid(q, KEY_QUESTION_IMAGE) && isValid(q, KEY_OPTION) && isValid(q, KEY_RIGHT_ANSWER)))) {
                            question.setQuestionNumber(q.getInt(KEY_QUESTION_NUMBER));
                        } else {
                            isValidQuestion = false;
                            question = null;
                        }

                        // Everything inside relies on question being non-null, which this flag
                        // guarantees.
                        if (isValidQuestion) {
                            // Question
                            if (isValid(q, KEY_QUESTION_TEXT)) {
                                if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
                                    question.setQuestionText(q.getString(KEY_QUESTION_TEXT));
                                } else {
                                    question.setQuestionText(q.getString(KEY_QUESTION_TEXT));
                                }
                            } else {
                                question.setQuestionText(null);
                            }

                            // Question Image
                            if (isValid(q, KEY_QUESTION_IMAGE)) {
                                // Image, solution and hint values are stored as given, without the
                                // base URI.
                                question.setQuestionImage(q.getString(KEY_QUESTION_IMAGE));
                            } else {
                                question.setQuestionImage(null);
                            }

                            if (isValid(q, KEY_QUESTION_AUDIO_URI)) {
                                if (DataHolder.getInstance().getBaseUri() != null) {
                                    question.setQuestionAudioUri(DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + q.getString(KEY_QUESTION_AUDIO_URI));
                                }
                            } else {
                                question.setQuestionAudioUri("");
                            }

                            if (isValid(q, KEY_SUB_QUESTION_TEXT)) {
                                question.setSubQuestionText(q.getString(KEY_SUB_QUESTION_TEXT));
                            } else {
                                question.setSubQuestionText(null);
                            }

                            // A text-only question without an options array gets an empty option
                            // list.
                            JSONArray options = isValid(q, KEY_OPTION) ? q.getJSONArray(KEY_OPTION) : new JSONArray();
                            Option option = null;
                            ArrayList<Option> optionList = new ArrayList<Option>();
                            // Original indexes of dropped options, used below to renumber the
                            // right answers.
                            ArrayList<Integer> skippedIndexes = new ArrayList<Integer>();
                            for (int optionIndex = 0; optionIndex < options.length(); optionIndex++) {
                                JSONObject o = options.getJSONObject(optionIndex);
                                boolean isValidOption = false;
                                option = new Option();
                                // An option is kept when it has text or an image; any other entry
                                // is skipped.
                                if (isValid(o, KEY_OPTION_TEXT) || isValid(o, KEY_OPTION_IMAGE)) {
                                    isValidOption = true;

                                    if (isValid(o, KEY_OPTION_TEXT)) {
                                        if (DataHolder.getInstance().getMathMode() == 2) {
                                            // In math mode 2 the text is wrapped in centered white
                                            // heading markup before it is stored.
                                            option.setOptionText("<center><font color='white'><h5>" + o.getString(KEY_OPTION_TEXT) + "</h5></font></center>");
                                        } else {
                                            option.setOptionText(o.getString(KEY_OPTION_TEXT));
                                        }

                                    } else {
                                        option.setOptionText(null);
                                    }

                                    if (isValid(o, KEY_OPTION_IMAGE)) {
                                        option.setOptionImage(o.getString(KEY_OPTION_IMAGE));
                                    } else {
                                        option.setOptionImage(null);
                                    }

                                }
                                // Kept options stay in their JSON order.
                                if (isValidOption)
                                    optionList.add(option);
                                else
                                    skippedIndexes.add(optionIndex);
                            }

                            question.setOptions(optionList);
                            // A text question without right_answers gets an empty answer array.
                            JSONArray rightAnswerArray = isValid(q, KEY_RIGHT_ANSWER) ? q.getJSONArray(KEY_RIGHT_ANSWER) : new JSONArray();

                            // Right answers are shifted down by the number of skipped options
                            // that came before them; they are not checked against the option count.
                            int answer[] = new int[rightAnswerArray.length()];
                            // Example: four options where index 1 has neither text nor image.
                            // Right answer 3 counts one skipped index below it and becomes 2,
                            // which is still the fourth original option in the kept list of three.
                            for (int answerIndex = 0; answerIndex < rightAnswerArray.length(); answerIndex++) {
                                int rightAnswer = rightAnswerArray.getInt(answerIndex);
                                int shift = 0;
                                for (int skipped : skippedIndexes) {
                                    if (skipped < rightAnswer) shift++;
                                }
                                answer[answerIndex] = rightAnswer - shift;
                            }
                            question.setRightAnswer(answer);

                            // Defaults are option view type 0, media types -1, and null solution
                            // and hint.
                            if (isValid(q, KEY_OPTION_VIEW_TYPE)) {
                                question.setOptionViewType(q.getInt(KEY_OPTION_VIEW_TYPE));
                            } else {
                                question.setOptionViewType(0);
                            }

                            if (isValid(q, KEY_MEDIA_TYPE)) {
                                question.setMedia_types(q.getInt(KEY_MEDIA_TYPE));
                            } else {
                                question.setMedia_types(-1);
                            }

                            if (isValid(q, KEY_SOLUTION)) {
                                question.setSolutionUri(q.getString(KEY_SOLUTION));
                            } else {
                                question.setSolutionUri(null);
                            }

                            if (isValid(q, KEY_HINT)) {
                                question.setHintUri(q.getString(KEY_HINT));
                            } else {
                                question.setHintUri(null);
                            }

                        }

                        // question is null only when the validity check above failed.
                        if (question != null) {
                            mExercise.setQuestion(question);
                        } else {
                            mExercise = null;
                        }
                    } else {
                        mExercise = null;
                    }

                    // Dropped exercises are not added, so positions in the list can differ from
                    // indexes in the JSON array.
                    if (mExercise != null)
                        exercise_data.add(mExercise);

                }
                camp_data.setExercises(exercise_data);
            } else {
                camp_data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return camp_data;
    }

    /**
     * A key counts as present when it exists and is not JSON null; an empty string passes this
     * check.
     */
    private static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

}
