/*
 * Reads the campaign JSON in one pass. The top-level name, heading and play mode go onto a new
 * CampData, the exercise mode goes straight into the DataHolder singleton, and each entry of the
 * exercises array becomes an Exercise with its options, right answers and cells. Optional keys are
 * read only after isValid, so a missing or JSON-null key takes a default instead of throwing. A
 * JSONException anywhere, such as a non-integer mode, turns the whole result into null.
 */
package com.garriza.campaign188;

import com.garriza.campaign188.model.CampData;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the campaign JSON into CampData. A cell whose value is "_" is a blank; right_answers
 * holds one entry per cell, the answer at each blank's position.
 */
public class JSONParser {

    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_QUESTION_HEADING = "question_heading";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_MODE = "mode";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_OPTION_TEXT = "option_text";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_RIGHT_ANSWERS = "right_answers";
    private static final String KEY_CELLS = "cells";

    /**
     * Returns null when "exercises" is missing or cannot be parsed. Exercises without cells or
     * right answers are skipped.
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaignName(isValid(jsonObject, KEY_CAMPAIGN_NAME) ? jsonObject.getString(KEY_CAMPAIGN_NAME) : "");
            campData.setExerciseHeading(isValid(jsonObject, KEY_QUESTION_HEADING) ? jsonObject.getString(KEY_QUESTION_HEADING) : "");
            // 0 lets the user choose, 1 is test mode and 2 learn mode.
            campData.setCampMode(isValid(jsonObject, KEY_PLAY_MODE) ? jsonObject.getInt(KEY_PLAY_MODE) : 0);
            // This writes shared state: the exercise mode stays stored even if parsing fails later
            // and null is returned.
            DataHolder.getInstance().setExerciseMode(isValid(jsonObject, KEY_MODE) ? jsonObject.getInt(KEY_MODE) : 0);

            if (!isValid(jsonObject, KEY_EXERCISES))
                return null;
            ArrayList<Exercise> exercises = new ArrayList<>();
            JSONArray exerciseArray = jsonObject.getJSONArray(KEY_EXERCISES);
            for (int i = 0; i < exerciseArray.length(); i++) {
                JSONObject exerciseObject = exerciseArray.getJSONObject(i);
                // Both keys are required: cells builds the row, and right_answers is indexed by
                // cell position when answers are checked.
                if (!isValid(exerciseObject, KEY_CELLS) || !isValid(exerciseObject, KEY_RIGHT_ANSWERS))
                    continue;
                Exercise exercise = new Exercise();
                // Without question_number, an exercise gets its 1-based place in the JSON array,
                // so the third entry becomes "3"; skipped entries still count, which can leave
                // gaps in the numbers.
                exercise.setQuestionNumber(isValid(exerciseObject, KEY_QUESTION_NUMBER) ? exerciseObject.getString(KEY_QUESTION_NUMBER) : String.valueOf(i + 1));
                // An exercise without its own heading uses the campaign heading, which is already
                // "" when that is missing too.
                exercise.setQuestionHeading(isValid(exerciseObject, KEY_QUESTION_HEADING) ? exerciseObject.getString(KEY_QUESTION_HEADING) : campData.getExerciseHeading());
                // A missing image is marked with null rather than "", and the page hides its image
                // view for null.
                exercise.setImageUrl(isValid(exerciseObject, KEY_IMAGE_URI) ? exerciseObject.getString(KEY_IMAGE_URI) : null);
                exercise.setQuestionText(isValid(exerciseObject, KEY_QUESTION_TEXT) ? exerciseObject.getString(KEY_QUESTION_TEXT) : "");
                exercise.setOptionText(isValid(exerciseObject, KEY_OPTION_TEXT) ? exerciseObject.getString(KEY_OPTION_TEXT) : "");
                // A missing options list becomes an empty list, which gives a page with no option
                // buttons.
                exercise.setAnsweroptions(toList(isValid(exerciseObject, KEY_OPTIONS) ? exerciseObject.getJSONArray(KEY_OPTIONS) : new JSONArray()));
                exercise.setRightAnswer(toList(exerciseObject.getJSONArray(KEY_RIGHT_ANSWERS)));

                ArrayList<Cell> cells = new ArrayList<>();
                JSONArray cellArray = exerciseObject.getJSONArray(KEY_CELLS);
                // Starting from position 999, the cells ["I", "_", "at", "_"] build four Cells and
                // leave the selected position at 1, the first blank.
                for (int c = 0; c < cellArray.length(); c++) {
                    Cell cell = new Cell();
                    cell.setDefaultValue(cellArray.getString(c));
                    cells.add(cell);
                    // The first blank is the one the first chosen option fills.
                    if (exercise.getCurrentSelectedCellPosition() == 999 && cell.getDefaultValue().equals("_"))
                        exercise.setCurrentSelectedCellPosition(c);
                }
                exercise.setCells(cells);
                exercises.add(exercise);
            }
            campData.setExerciseData(exercises);
        } catch (JSONException e) {
            // Any parse error discards everything parsed so far, and the caller gets null.
            e.printStackTrace();
            return null;
        }
        return campData;
    }

    /**
     * Copies a JSON array into a list of strings; an empty array gives an empty list.
     */
    private static ArrayList<String> toList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(array.getString(i));
        return list;
    }

    /**
     * Returns false for a null object, an absent key, or a key whose value is JSON null.
     */
    private static boolean isValid(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }
}
