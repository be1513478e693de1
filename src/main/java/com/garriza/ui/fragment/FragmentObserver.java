package com.garriza.ui.fragment;

import java.util.Observable;

public class FragmentObserver extends Observable {


    // Marks the observable as changed before notifying,
    // so every call reaches the observers
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
