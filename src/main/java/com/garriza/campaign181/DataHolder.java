/*
 * Lazily created store, one per process, holding the base URI, the raw campaign JSON, the
 * orientation, the column count and the exercise heading. The launcher writes it and screens later
 * read it through getInstance.
 */
package com.garriza.campaign181;

import org.json.JSONObject;

public class DataHolder {

    private String baseUri, exerciseHeading;
    private int orientation, column_count;
    private JSONObject jsonObject;

    public static volatile DataHolder instance = null;

    public static DataHolder getInstance() {
        // The first call creates the object, and later calls return that same object.
        if (null == instance) {
            instance = new DataHolder();
        }
        return instance;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getColumn_count() {
        return column_count;
    }

    public void setColumn_count(int column_count) {
        this.column_count = column_count;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    @Override
    public String toString() {
        // Only baseUri appears in the text. The other fields are left out.
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }
}
