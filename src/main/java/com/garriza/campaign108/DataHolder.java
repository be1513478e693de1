/*
 * A process-wide singleton, created on the first getInstance call, that holds the base URI and the
 * test_with_correct_answer setting. ListViewAdapter treats a setting of 1 as a switch that allows
 * the correct option to be highlighted.
 */
package com.garriza.campaign108;

/**
 * Campaign Id=108
 */

public class DataHolder {


    private String baseUri ;
    /**
     * Defaults to 0, so that highlighting stays off until the setting is changed to 1.
     */
    private int test_with_correct_answer=0;


    public static volatile DataHolder instance;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }

        return instance;
    }

    public DataHolder() {

    }


    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public int getTest_with_correct_answer() {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer) {
        this.test_with_correct_answer = test_with_correct_answer;
    }
}
