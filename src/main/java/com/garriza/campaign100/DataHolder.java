/*
 * Keeps process-wide settings in one lazily created shared instance reached through getInstance.
 * Its book name is "coloring" unless changed, and it is the prefix Parser puts in front of each
 * campaign name to form an image folder name.
 */
package com.garriza.campaign100;

public class DataHolder {

    public static volatile DataHolder instance = null;
    private String baseUri;


    private String mybookName = "coloring";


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

    public String getMybookName() {
        return mybookName;
    }

    public void setMybookName(String mybookName) {
        this.mybookName = mybookName;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

}
