/*
 * A process-wide holder for campaign state that JSONParser, MainActivity and the pager fragments
 * share without passing references. JSONParser writes the exercise heading. MainActivity writes
 * the per-question answer lists and the index of the visible page. Readers reach the same object
 * through getInstance. Each setter replaces the stored value outright, so loading a second
 * campaign overwrites the first campaign's state rather than adding to it.
 */
package com.garriza.campaign186;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {

    public static volatile DataHolder instance;

    private String baseUri;

    private String exerciseHeading;

    /**
     * Empty by default; setUserInputs swaps in the caller's map instead of copying entries into
     * this one.
     */
    private Map<Integer, String> userInputs = new HashMap<Integer, String>();

    List<Map<String,String>> allUsermapList=new ArrayList<>();

    /**
     * One inner list per question, holding that question's answer strings in option order, as
     * built in MainActivity.onCreate.
     */
    List<ArrayList<String>> allLists=new ArrayList<>();

    /**
     * Zero until MainActivity's page listener reports the first page selection.
     */
    private int currentVisibleFragment;

    //global DataHolder object
    public static DataHolder getInstance() {

        // Created on the first call; every later call returns the object already stored in the
        // static field.
        if (DataHolder.instance == null) {
            DataHolder.instance = new DataHolder();
        }
        return DataHolder.instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public String toString() {
        // Only baseUri is included; the other fields are left out of the text.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public Map<Integer, String> getUserInputs() {
        return userInputs;
    }

    public void setUserInputs(Map<Integer,String> userInputs) {
        this.userInputs = userInputs;
    }
    public List<ArrayList<String>> getAllLists() {return allLists;}

    public void setAllLists(List<ArrayList<String>> allLists) {this.allLists = allLists;}

    public void setCurrentVisibleFragment(int currentVisibleFragment) {
        this.currentVisibleFragment = currentVisibleFragment;
    }

    public int getCurrentVisibleFragment()
    {
        return currentVisibleFragment;
    }

    public List<Map<String, String>> getAllUsermapList() {
        return allUsermapList;
    }

    public void setAllUsermapList(List<Map<String, String>> allUsermapList) {
        this.allUsermapList = allUsermapList;
    }
}
