/*
 * Holds campaign settings for the whole process: the base URI set by CampaignLauncher, a column
 * count and an exercise heading, all reached through getInstance. Values last until they are
 * overwritten, so a later campaign sees whatever an earlier one left behind.
 */
package com.garriza.campaign105;

public class DataHolder {
    private String baseUri;
    private int column_count;
    private String exerciseHeading;

    public static volatile DataHolder instance;

    /**
     * Created on the first call; every later caller shares that same instance. column_count reads
     * 0 until it is set.
     */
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

    public int getColumn_count() {
        return column_count;
    }

    public void setColumn_count(int column_count) {
        this.column_count = column_count;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    @Override
    public String toString() {
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }
}
