/*
 * Callback through which a fragment passes a string and request code.
 */
package com.garriza.ui.fragment;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String string, int requestCode);
}
