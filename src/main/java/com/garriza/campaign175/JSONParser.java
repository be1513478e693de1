/*
 * Turns a campaign JSON object into a CampData with its exercises, cells and questions.
 * parseToArrayList walks the exercises array in order, builds each exercise's cells from its
 * letters, reads its grid size and chapter, and then parses its questions. isValid is the single
 * presence test used for every key. The parser reads the base URI from DataHolder, so that URI
 * must be set before the call.
 */
package com.garriza.campaign175;

import com.garriza.campaign175.Model.CampData;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.Model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {


    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_QUESTION_TEXT = "text";
    private static final String KEY_QUESTIONS = "questions";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";

    private static final String KEY_ROW = "row";
    private static final String KEY_COLUMN = "column";
    private static final String KEY_LETTERS = "letters";
    private static final String KEY_RIGHT_ANSWER = "answer_indexes";


    /**
     * Returns null when the exercises array is missing or when any exercise lacks letters, row or
     * column. A JSON error partway through is caught, and null is returned.
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {

            // Optional text fields fall back to an empty string rather than null.
            if (isValid(jsonObject, KEY_CAMPAIGN_NAME)) {
                campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            } else {
                campData.setCampaignName("");
            }
            if (isValid(jsonObject, KEY_EXERCISES)) {

                ArrayList<Exercise> exercises = new ArrayList<>();
                JSONArray exerciseArray = jsonObject.getJSONArray(KEY_EXERCISES);
                for (int index = 0; index < exerciseArray.length(); index++) {
                    JSONObject currentExerciseJsonObject = exerciseArray.getJSONObject(index);

                    Exercise exercise = new Exercise();

                    if (isValid(currentExerciseJsonObject, KEY_ABOUT_EXERCISE)) {
                        exercise.setAboutExercise(currentExerciseJsonObject.getString(KEY_ABOUT_EXERCISE));
                    } else {
                        exercise.setAboutExercise("");
                    }
                    // Audio paths are prefixed with the base URI. When the key exists but no base
                    // URI is set, the setter is not called at all, while a missing key sets null
                    // explicitly.
                    if (isValid(currentExerciseJsonObject, KEY_HEADING_AUDIO_URI)) {

                        if (DataHolder.getInstance().getBaseUri()!=null){
                            exercise.setHeading_audio(DataHolder.getInstance().getBaseUri()
                                    + currentExerciseJsonObject.getString(KEY_HEADING_AUDIO_URI));
                        }
                    } else {
                        exercise.setHeading_audio(null);
                    }
                    if (!isValid(currentExerciseJsonObject, KEY_LETTERS))
                        return null;

                    JSONArray letters = currentExerciseJsonObject.getJSONArray(KEY_LETTERS);
                    ArrayList<Cell> cellData = new ArrayList<>();
                    // Each letter becomes one cell with status 0 and its array index as position,
                    // so ["C","A","T"] yields cells at positions 0, 1 and 2.
                    for (int i = 0; i < letters.length(); i++) {
                        Cell cell = new Cell();
                        cell.setLetter(letters.getString(i));
                        cell.setStatus(0);
                        cell.setPosition(i);
                        cellData.add(cell);
                    }
                    exercise.setCells(cellData);

                    if (!isValid(currentExerciseJsonObject, KEY_ROW))
                        return null;

                    // getInt throws for a value that cannot be read as a number, and the catch
                    // below turns that into a null result.
                    exercise.setRows(currentExerciseJsonObject.getInt(KEY_ROW));

                    if (!isValid(currentExerciseJsonObject, KEY_COLUMN))
                        return null;

                    exercise.setColumns(currentExerciseJsonObject.getInt(KEY_COLUMN));

                    // Chapter number is optional; when it is absent, the exercise keeps whatever
                    // value it had when created.
                    if (isValid(currentExerciseJsonObject, KEY_CHAPTER_NUMBER)) {
                        exercise.setChapterNumber(currentExerciseJsonObject.getInt(KEY_CHAPTER_NUMBER));
                    }

                    if (isValid(currentExerciseJsonObject, KEY_QUESTIONS)) {

                        ArrayList<Question> questions = new ArrayList<>();
                        JSONArray questionSetArray = currentExerciseJsonObject.getJSONArray(KEY_QUESTIONS);
                        for (int qIndex = 0; qIndex < questionSetArray.length(); qIndex++) {
                            JSONObject questionSet = questionSetArray.getJSONObject(qIndex);

                            Question question = new Question();

                            if (isValid(questionSet, KEY_QUESTION_TEXT)) {
                                question.setQuestionText(questionSet.getString(KEY_QUESTION_TEXT));
                            } else {
                                question.setQuestionText("");
                            }

                            // A question without answer_indexes is dropped rather than added
                            // half-built; its text was already read but is discarded.
                            if (isValid(questionSet, KEY_RIGHT_ANSWER)) {
                                JSONArray rightAnswerArray = questionSet.getJSONArray(KEY_RIGHT_ANSWER);
                                int[] rAnswer = new int[rightAnswerArray.length()];
                                for (int i = 0; i < rightAnswerArray.length(); i++) {
                                    rAnswer[i] = rightAnswerArray.getInt(i);
                                }
                                // setRightAnswer also gives the question an empty answer list,
                                // ready for selections.
                                question.setRightAnswer(rAnswer);
                            }else {
                                question=null;
                            }

                            if (question!=null)
                            questions.add(question);
                        }
                        // setQuestions is called only when at least one question survived.
                        if (questions.size() > 0)
                            exercise.setQuestions(questions);
                    }
                    else {
                        // An exercise with no questions key is discarded without failing the
                        // parse, unlike a missing letters, row or column key.
                        exercise=null;
                    }
                    // Only exercises holding at least one question reach the result, so the final
                    // list can be shorter than the JSON array, or empty.
                    if(exercise!=null&&exercise.getQuestions().size()>0)
                    exercises.add(exercise);
                }

                // An exercises array that yields no usable exercise still gives a CampData with an
                // empty list, not null.
                campData.setExercises(exercises);
            }
            else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return campData;
    }

    /**
     * True only when the object and name are non-null and the key exists with a non-null value; a
     * key holding JSON null counts as absent.
     */
    private static boolean isValid(JSONObject jsonObject, String name) throws JSONException {

        return !(jsonObject == null || name == null
                || !jsonObject.has(name) || jsonObject.isNull(name));
    }


}
