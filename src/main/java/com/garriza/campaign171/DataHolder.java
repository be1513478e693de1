/*
 * Lazily created process-wide singleton holding the campaign base URI, the publisher id and the
 * test_with_correct_answer setting, which other classes read and write through getInstance.
 */
package com.garriza.campaign171;

public class DataHolder {
    public static volatile DataHolder instance;
    private String baseUri;
    /**
     * Set by JSONParser from the campaign JSON, or to 1 when the key is missing or null.
     */
    public int test_with_correct_answer;
  private int publisher_id;

    public static DataHolder getInstance() {

        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public int getTest_with_correct_answer() {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer) {
        this.test_with_correct_answer = test_with_correct_answer;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    @Override
    public String toString() {
        // Only the base URI appears in the text.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }


}
