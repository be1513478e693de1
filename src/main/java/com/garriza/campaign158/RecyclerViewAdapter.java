package com.garriza.campaign158;

/**
 * Holds whether the right answers are shown on the pages once a test has been answered.
 */
public class RecyclerViewAdapter
{
    public static boolean showRightAns;
}
