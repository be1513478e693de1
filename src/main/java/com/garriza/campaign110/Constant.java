/*
 * Holds the two question-type strings, image and text.
 */
package com.garriza.campaign110;

public final class Constant {

    public static final String QUESTIONTYPEIMAGE = "image";
    public static final String QUESTIONTYPETEXT = "text";
}
