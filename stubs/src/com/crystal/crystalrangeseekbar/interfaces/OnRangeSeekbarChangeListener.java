/*
 * A small replacement for the range seek bar library, which isn't served by any registry here. Only what
 * the app calls; written from the app's callers.
 */
package com.crystal.crystalrangeseekbar.interfaces;

/** Told the two values of a CrystalRangeSeekbar each time the user moves one of its thumbs. */
public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
