/*
 * Turns a campaign JSON object into a CampData holding at most one Exercise. Top-level keys supply
 * the campaign name, the heading (stored in DataHolder rather than in CampData), a questions array
 * and a separate sub_questions array, which are later matched by index. Keys that are missing or
 * null fall back to defaults through isValid. Any exception is caught inside parseToArrayList, so
 * the caller always gets a CampData, possibly only partly filled.
 */
package com.garriza.campaign186;

import com.garriza.campaign186.Model.CampData;
import com.garriza.campaign186.Model.Cell;
import com.garriza.campaign186.Model.Exercise;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_ABOUT_EXERCISES = "about_exercise";
    private static final String KEY_QUESTIONS_ARRAY = "questions";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_SUB_QUESTIONS_ARRAY = "sub_questions";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_OPTIONS_ANSWERS = "option_answer";

    private static final String KEY_SHOW_RIGHT_ANS = "showRightAns";



    /**
     *  parseToArrayList is function is using for parse the json file and load in into the Class object.
     *  @param jsonObject which is parsed
     *  @return CampData which is Class object
     */
    public static CampData parseToArrayList(JSONObject jsonObject){
        CampData campData=new CampData();
        Exercise exercise=new Exercise();

        // A JSONException or cast failure anywhere below is printed and swallowed, so fields set
        // before the failure stay set and later ones keep their defaults.
        try {
            if(isValid(jsonObject,KEY_CAMPAIGN_NAME)){
                campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            }
            else {
                campData.setCampaignName("");
            }
            if(isValid(jsonObject,KEY_ABOUT_EXERCISES)){
                DataHolder.getInstance().setExerciseHeading(jsonObject.getString(KEY_ABOUT_EXERCISES));
            }
            else {
                DataHolder.getInstance().setExerciseHeading("");
            }
            if(isValid(jsonObject,KEY_PLAY_MODE)){
                campData.setPlayMode(jsonObject.getInt(KEY_PLAY_MODE));
            }
            else {
                // change according to testing or learning
                campData.setPlayMode(2);
            }
            if(isValid(jsonObject,KEY_SHOW_RIGHT_ANS)){
                campData.setPlayMode(jsonObject.getInt(KEY_SHOW_RIGHT_ANS));
            }
            else {
                // change according to showAnswer or not
                campData.setPlayMode(1);
            }
            // Because only one Exercise is built, this list ends with zero or one entry.
            ArrayList<Exercise> exerciseArrayList=new ArrayList<>();
            // Check questions array is valid or not
            if (isValid(jsonObject,KEY_QUESTIONS_ARRAY)) {
                JSONArray questionsArray = jsonObject.getJSONArray(KEY_QUESTIONS_ARRAY);
                ArrayList<Question> questionArrayList= new ArrayList<>();
                // Recorded from the array length before any element is parsed, so it stays at that
                // count even if a later element throws.
                exercise.setExerciseSize(questionsArray.length());
                for(int i=0;i<questionsArray.length();i++){
                    JSONObject questionsObject=questionsArray.getJSONObject(i);
                    Question questionObject=new Question();
                    if(isValid(questionsObject,KEY_QUESTION_TEXT)){
                        questionObject.setQuestionText(questionsObject.getString(KEY_QUESTION_TEXT));
                    }
                    else {
                        questionObject.setQuestionText("");
                    }

                    ArrayList<HashMap<String,String>> optionAnswers=new ArrayList<>();
                    // Check options array is valid or not
                    if (isValid(questionsObject,KEY_OPTIONS_ANSWERS)) {
                        JSONArray array=questionsObject.getJSONArray(KEY_OPTIONS_ANSWERS);
                        ArrayList<Cell> cellsArrayList=new ArrayList<>();
                        for(int j=0;j<array.length();j++){
                            Cell cell=new Cell();
                            cell.setStatus(0);
                            // Every key of the element goes into the map, for example {"a":"x"}
                            // becomes a=x.
                            HashMap<String, String> ops = toMap(array.getJSONObject(j));
                            optionAnswers.add(ops);
                            cellsArrayList.add(cell);
                        }
                        questionObject.setOptionAnswer(optionAnswers);
                        questionObject.setCells(cellsArrayList);
                    }
                    questionArrayList.add(questionObject);

                    // Runs after every add and passes the same list object, so the exercise sees
                    // the questions added afterwards as well.
                    if (questionArrayList.size() > 0) {
                        exercise.setQuestions(questionArrayList);
                    }
                }
            }
            // Parsed independently of the questions array; the pager pairs question i with
            // sub-question i by position alone.
            ArrayList<SubQuestions> subQuestionsArrayList=new ArrayList<>();
            if(isValid(jsonObject,KEY_SUB_QUESTIONS_ARRAY)){
                JSONArray subquestions=jsonObject.getJSONArray(KEY_SUB_QUESTIONS_ARRAY);
                for(int i=0;i<subquestions.length();i++){
                    SubQuestions subQuestions = new SubQuestions();
                    JSONObject subQuestionsObject=subquestions.getJSONObject(i);
                    if(isValid(subQuestionsObject,KEY_QUESTION_TEXT)){
                        subQuestions.setQuestionText(subQuestionsObject.getString(KEY_QUESTION_TEXT));
                    }
                    else {
                        subQuestions.setQuestionText("");
                    }
                    ArrayList<Cell> cellsArrayList=new ArrayList<>();
                    // Check options array is valid or not
                    if (isValid(subQuestionsObject,KEY_OPTIONS)) {
                        JSONArray array=subQuestionsObject.getJSONArray(KEY_OPTIONS);
                        ArrayList<String> arrayList =new ArrayList<>();
                        for(int j=0;j<array.length();j++){
                            Cell cell=new Cell();
                            cell.setStatus(0);
                            // Each option must be a JSON string; a number here throws
                            // ClassCastException, and the outer catch stops the parse at this
                            // point.
                            String element = (String) array.get(j);
                            arrayList.add(element);
                            cellsArrayList.add(cell);
                        }
                        subQuestions.setOptions(arrayList);
                        subQuestions.setCells(cellsArrayList);
                    }
                    // An absent or null answer becomes an empty string, just as a missing
                    // question_text does.
                    if(isValid(subQuestionsObject,KEY_ANSWER)){
                        subQuestions.setAnswer(subQuestionsObject.getString(KEY_ANSWER));
                    }
                    else {
                        subQuestions.setAnswer("");
                    }

                    subQuestionsArrayList.add(subQuestions);
                }
            }
            // When no sub-questions are parsed, setSubQuestions is never called.
            if(subQuestionsArrayList.size()>0){
                exercise.setSubQuestions(subQuestionsArrayList);
            }
            if(exercise.getQuestions().size()>0){
                exerciseArrayList.add(exercise);
            }
            campData.setExercises(exerciseArrayList);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned even after an exception, never null.
        return campData;
    }

    /***
     *  isValid checks whether the given key is present and not null in the json object.
     * @param jsonObject the json object which is parsed
     * @param key for check entered key is valid or not
     * @return false if any problem occurs otherwise return true.
     * @throws JSONException
     */
    private static boolean isValid(JSONObject jsonObject,String key)throws JSONException {
        // True only when the key exists and holds a non-null value, so "answer": null counts the
        // same as having no answer key.
        if(jsonObject!=null&&key!=null&&jsonObject.has(key)&&!jsonObject.isNull(key)){
            return true;
        }
        else {
            return false;
        }
    }

    /***
     * toMap convert a json object to a map object for easy fetch of keys and values.
     * @param object Json object to be converted
     * @return map<string,string> HashMap returned object
     * @throws JSONException
     */
    public static HashMap<String, String> toMap(JSONObject object) throws JSONException {
        // Builds a new map of every key in the object, reading each value with getString.
        HashMap<String, String> map = new HashMap<String, String>();

        // The raw iterator's elements are cast to String, since JSONObject keys are strings.
        Iterator keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = (String) keysItr.next();
            String value = object.getString(key);

            map.put(key, value);
        }
        return map;
    }


}
