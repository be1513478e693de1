package com.garriza.ui.fragment;

import java.util.Observable;

public class FragmentObserver extends Observable {


    // Marks the observable as changed after notifying,
    // so the next call reaches the observers
    @Override
    public void notifyObservers() {
        super.notifyObservers();
        // Without this, a later notifyObservers call would be ignored.
        setChanged();
    }
}
