package com.garriza.campaign101.model;

/**
 * Holds the base URL of the Camp101 content.
 *
 */
public class Constant

{
	/**
	 * Public and mutable, so any code can change it at runtime.
	 */
	public static String BASE_URL="http://www.content-host.example/files/rebook/";
}
