package com.garriza.result;

/**
 * Implemented by the activity that hosts FilterDialog or ModeDialogFragment; both throw
 * ClassCastException when the host does not implement it.
 */
public interface Communicator {
    /*
     * will called after the result screen is opened to update resources
     * */
    void updateResource();

    /*
     * will call when user response is positive ok
     * */
    void dialogResponseOnYes();

    /*
     * will call when user response is negative cancel
     * */
    void dialogResponseOnNo();

    /*
     * called when the learn or test audio of ModeDialogFragment finishes playing
     * */
    void communicate();
}
