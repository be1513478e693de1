/*
 * Declares an empty class with no fields or methods.
 */
package com.garriza.campaign4;

public class Campaign {
}
