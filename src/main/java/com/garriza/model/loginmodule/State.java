/*
 * Plain holder pairing a state id with the state name shown in the registration spinner; both
 * values arrive through the setters.
 */
package com.garriza.model.loginmodule;

/**
 * State entry of the registration spinner (reg_part2).
 */
public class State {
    private String id;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
