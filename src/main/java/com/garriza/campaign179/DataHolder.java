/*
 * Holds settings for the whole process that the campaign screens share: base URI, current brush
 * color, orientation and the menu-hide flag. The launcher and parser write it before MainActivity
 * starts, and MainActivity reads and updates it.
 */
package com.garriza.campaign179;

import android.graphics.Color;

public class DataHolder {

    public static volatile DataHolder instance;
    private String baseUri;
    /**
     * Brush color starts as black; MainActivity's color buttons replace it and a reset sets it
     * back to black.
     */
    private int color = Color.BLACK;
    private int orientaion;
    /**
     * A value of 1 hides the write and trace menu items; the parser stores 0 when the key is
     * absent.
     */
    private int isMenuOptionsHide;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static DataHolder getInstance() {

        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setIsMenuOptionsHide(int i) {
        isMenuOptionsHide = i;

    }
    public int getIsMenuOptionsHide(){
        return isMenuOptionsHide;
    }
}
