/*
 * Holds a shared, mutable base URL string as a static field.
 */
package com.garriza.campaign106.model;

public class Constant {

    public static String BASE_URL = "http://www.content-host.example/user1/rebook/";

}
