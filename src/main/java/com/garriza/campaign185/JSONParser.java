/*
 * Turns the campaign JSON into a CampData tree: a campaign name, then one Exercise for each entry
 * of "exercises" that survives, with its heading, numbers, grid size, a list of letter cells and a
 * list of questions with their answer maps. parseToArrayList walks the arrays in order and fills
 * each model object through setters, while isValid guards every key read and toMap flattens each
 * answer object. Missing optional keys get an empty string or zero, some required ones abort the
 * whole parse with null, and an exercise left with no usable question is dropped from the list.
 */
package com.garriza.campaign185;

import com.garriza.campaign185.Model.CampData;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description This class provides a utility method which parses json data to a CampData object
 */
public class JSONParser {

    /**
     * Key names read from the campaign JSON; changing one changes the input format the parser
     * accepts.
     */
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_LETTERS = "letters";
    private static final String KEY_ROW = "row";
    private static final String KEY_COLUMN = "column";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_QUESTION_TEXT = "text";
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    private static final String KEY_QUESTIONS = "questions";
    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_RIGHT_ANSWER = "answer_indexes";
    private static final String KEY_WORD_INDEX = "word_index";

    /**
     * Builds CampData from the campaign JSON. Returns null when "exercises" is missing, an
     * exercise lacks "letters", "row" or "column", or any other part can't be read. Exercises that
     * end up with no questions are dropped.
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {

        // One CampData is built per call and returned only when the whole walk finishes; every
        // early return discards it.
        CampData campData = new CampData();

        // Any exception during parsing is printed and null is returned.
        try {
            // The name is optional; a missing or JSON null name becomes the empty string, so this
            // field is always set on the success path.
            if (isValid(jsonObject, KEY_CAMPAIGN_NAME)) {
                campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            } else {
                campData.setCampaignName("");
            }

            if (isValid(jsonObject, KEY_EXERCISES)) {
                ArrayList<Exercise> exerciseList = new ArrayList<>();

                JSONArray exercisesJsonArray = jsonObject
                        .getJSONArray(KEY_EXERCISES);

                // Exercises are appended in their JSON order, less any that are dropped along the
                // way.
                for (int index = 0; index < exercisesJsonArray.length(); index++) {

                    JSONObject exerciseJson = exercisesJsonArray
                            .getJSONObject(index);

                    Exercise exercise = new Exercise();

                    if (isValid(exerciseJson, KEY_ABOUT_EXERCISE)) {
                        exercise.setAboutExercise(exerciseJson
                                .getString(KEY_ABOUT_EXERCISE));
                    } else {
                        exercise.setAboutExercise("");
                    }

                    if (isValid(exerciseJson, KEY_QUESTION_NUMBER)) {
                        exercise.setQuestionNumber(exerciseJson.getInt(KEY_QUESTION_NUMBER));
                    } else {
                        exercise.setQuestionNumber(0);
                    }

                    // Letters are required: without them the whole campaign is rejected, including
                    // exercises already parsed before this one.
                    if (isValid(exerciseJson, KEY_LETTERS)) {
                        JSONArray characterJSONArray = exerciseJson.getJSONArray(KEY_LETTERS);
                        ArrayList<Cell> characterArrayList = new ArrayList<>();

                        // Cell status: 1 = shown letter ("#"), 2 = to be filled ("$"),
                        // 3 = hidden letter, 4 = blank cell
                        for (int i = 0; i < characterJSONArray.length(); i++) {

                            Cell characterHolder = new Cell();

                            // The order of the tests matters: an entry containing both "#" and "$"
                            // is treated as a shown letter, and the empty check comes before "$"
                            // so "" becomes a blank cell.
                            if (characterJSONArray.getString(i).contains("#")) {
                                // Drops the first character, so "#A" yields the letter "A"; the
                                // rest of the string is kept as it is.
                                String characterString=characterJSONArray.getString(i).substring(1,characterJSONArray.getString(i).length());
                                characterHolder.setStatus(1);
                                characterHolder.setLetter(characterString);

                            } else if (characterJSONArray.getString(i).isEmpty())
                                characterHolder.setStatus(4);
                            else if (characterJSONArray.getString(i).contains("$")) {

                                // A to-be-filled cell stores no letter from the JSON.
                                characterHolder.setStatus(2);
                            }
                            else {

                                // Any other non-empty text, such as "B", is a hidden letter and is
                                // stored whole.
                                characterHolder.setStatus(3);
                                characterHolder.setLetter(characterJSONArray.getString(i));
                            }
                            // Position is the index in the letters array, so cells 0, 1, 2 follow
                            // the JSON order.
                            characterHolder.setPosition(i);
                            characterArrayList.add(characterHolder);
                        }
                        exercise.setCells(characterArrayList);
                    } else {
                        return null;
                    }

                    // Word index and chapter number are optional and get no fallback value here,
                    // unlike the question number.
                    if (isValid(exerciseJson, KEY_WORD_INDEX)) {

                        exercise.setWordIndex(exerciseJson.getInt(KEY_WORD_INDEX));
                    }

                    // Row and column counts are required; a missing one rejects the whole
                    // campaign, and a value that cannot be read as an int throws and also ends in
                    // null.
                    if (isValid(exerciseJson, KEY_ROW)) {
                        exercise.setRows(exerciseJson.getInt(KEY_ROW));
                    } else {
                        return null;
                    }

                    if (isValid(exerciseJson, KEY_COLUMN)) {
                        exercise.setColumns(exerciseJson
                                .getInt(KEY_COLUMN));
                    } else {
                        return null;
                    }

                    if (isValid(exerciseJson, KEY_CHAPTER_NUMBER)) {
                        exercise.setChapterNumber(exerciseJson.getInt(KEY_CHAPTER_NUMBER));
                    }

                    // Unlike letters, row and column, a missing questions array only drops this
                    // exercise, not the campaign.
                    if (isValid(exerciseJson, KEY_QUESTIONS)) {

                        ArrayList<Question> questionArrayList = new ArrayList<>();
                        JSONArray questionsJsonArray = exerciseJson.getJSONArray(KEY_QUESTIONS);

                        for (int questionCount = 0; questionCount < questionsJsonArray.length(); questionCount++) {

                            JSONObject questionJsonObject = questionsJsonArray.getJSONObject(questionCount);
                            Question question = new Question();

                            // The question number falls back to 0 and the text to the empty
                            // string; the image uri is simply left unset when absent.
                            if (isValid(questionJsonObject, KEY_QUESTION_NUMBER)) {
                                question.setQuestionNumber(questionJsonObject.getInt(KEY_QUESTION_NUMBER));
                            } else {
                                question.setQuestionNumber(0);
                            }

                            if (isValid(questionJsonObject, KEY_QUESTION_TEXT)) {
                                question.setQuestionText(questionJsonObject.getString(KEY_QUESTION_TEXT));
                            } else {
                                question.setQuestionText("");
                            }

                            if (isValid(questionJsonObject, KEY_IMAGE_URI)) {
                                question.setImageUri(questionJsonObject.getString(KEY_IMAGE_URI));
                            }


                            // A question without an answer map is skipped, so the next question
                            // takes its place in the list.
                            if (isValid(questionJsonObject, KEY_RIGHT_ANSWER)) {
                                question.setRightAnswer(toMap(questionJsonObject.getJSONObject(KEY_RIGHT_ANSWER)));
                            } else {
                                question = null;
                            }
                            if (question != null) {
                                questionArrayList.add(question);
                            }
                        }

                        if (questionArrayList.size() > 0) {
                            exercise.setQuestions(questionArrayList);
                        }
                    } else {
                        exercise = null;
                    }

                    // Only exercises with at least one kept question reach the list; for example,
                    // an exercise whose two questions both lack answer_indexes is left out while
                    // parsing goes on.
                    if (exercise != null && exercise.getQuestions().size() > 0) {
                        exerciseList.add(exercise);
                    }
                }

                // The list can be empty if every exercise was dropped; the campaign is still
                // returned.
                campData.setExercises(exerciseList);
            } else {
                return null;
            }
        } catch (Exception exception) {
            // Any JSONException from a malformed value, such as a non-object inside the exercises
            // array, ends up here and turns the result into null.
            exception.printStackTrace();
            return null;
        }

        return campData;
    }

    /**
     * @param jsonObject JSONObject to be validate
     * @param key String which is used to validate jsonObject
     * @return true if jsonObject has a non-null value for key
     * @throws JSONException declared for callers
     */
    private static boolean isValid(JSONObject jsonObject,
                                   String key) throws JSONException {

        // A key mapped to JSON null counts as absent, so {"row": null} takes the same path as a
        // missing row.
        return jsonObject != null && key != null && jsonObject.has(key)
                && !jsonObject.isNull(key);
    }

    /**
     * @param object JSONObject to convert into HashMap
     * @return Converted object into HashMap
     * @throws JSONException if a value cannot be read as a string
     */
    public static HashMap<String, String> toMap(JSONObject object) throws JSONException {
        // Copies each key of the answer object with its value read as a string; an empty object
        // gives an empty map.
        HashMap<String, String> map = new HashMap<String, String>();

        Iterator<String> keys = object.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = object.getString(key);
            map.put(key, value);

        }
        return map;
    }
}
