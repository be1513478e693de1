/*
 * Declares an empty public class in the campaign package, with no members.
 */
package com.garriza.campaign8;

public class Demo {}
