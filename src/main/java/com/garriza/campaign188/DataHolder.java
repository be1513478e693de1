package com.garriza.campaign188;

import com.garriza.campaign188.model.CampData;

/**
 * Process-wide holder of the campaign: its base URI, its parsed data, which MainActivity reads
 * from here, and its exercise mode.
 */
public class DataHolder {

    public static volatile DataHolder instance;
    private String baseUri;
    private CampData campData;
    private int exerciseMode;
    private int publisher_id;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    /**
     * 1 means learn mode checks each answer as soon as it is chosen, with no check button.
     */
    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getPublisher_id() {
        return publisher_id;
    }
}
