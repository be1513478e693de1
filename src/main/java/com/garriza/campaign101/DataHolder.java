/*
 * Keeps the base URI and the exercise heading in one lazily created shared instance reached
 * through getInstance. CampaignLauncher stores the base URI before parsing, and MainActivity reads
 * the heading, hiding its heading view when it is null.
 */
package com.garriza.campaign101;

public class DataHolder {

    public static volatile DataHolder instance = null;
    private String baseUri;
    private String exerciseHeading;


    public DataHolder() {
    }

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {return baseUri;}

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';

    }

}
