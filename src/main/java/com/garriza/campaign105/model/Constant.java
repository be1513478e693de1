/*
 * Shared strings: the two question-type tags and a base address.
 */
package com.garriza.campaign105.model;

public final class Constant {

    /**
     * Exercise.setQuestion compares against these tags without regard to case.
     */
    public static final String QUESTIONTYPEIMAGE = "image";
    public static final String QUESTIONTYPETEXT = "text";
    public static final String BASE_URL = "http://www.publisher.example/content/rebook/";
}
