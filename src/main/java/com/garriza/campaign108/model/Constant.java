package com.garriza.campaign108.model;

/**
 * Constant class containing the base url and the have-image flags
 */
public final class Constant {
    /**
     * Base address for content; Parser builds audio uris from the DataHolder base uri, not from
     * this constant.
     */
    public static final String BASE_URL = "http://www.content-host.example/user/rebook/";
    /**
     * Compared case-insensitively against the have_image field.
     */
    public static final String HAVE_IMAGE_Y = "y";
    public static final String HAVE_IMAGE_N = "n";
}
