/*
 * Two shared string constants, both "y", used as yes flags.
 */
package com.garriza.campaign109.model;

public final class Constant {
    public final static String HAVE_TEXT_Y = "y";
    public final static String HAVE_IMAGE_Y = "y";
}
