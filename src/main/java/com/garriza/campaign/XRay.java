/*
 * Campaign subtype holding the imageOver and imageBackground strings, read through getters and
 * printed by toString.
 */
package com.garriza.campaign;

public class XRay extends Campaign {
    private String imageOver;
    private String imageBackground;

    public String getImageOver() {
        return imageOver;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    @Override
    public String toString() {
        return "XRay{" +
                "imageOver='" + imageOver + '\'' +
                ", imageBackground='" + imageBackground + '\'' +
                '}';
    }
}
