/*
 * Wraps one HashMap from Integer keys to String values. The constructor starts the map empty, and
 * the setter replaces it with whatever map it is given, including null.
 */
package com.garriza.model;

import java.util.HashMap;

public class TestBookUpdate {

    HashMap<Integer, String> testbookWithJson;

    public TestBookUpdate() {
        testbookWithJson = new HashMap<>();
    }

    public HashMap<Integer, String> getTestbookWithJson() {
        return testbookWithJson;
    }

    public void setTestbookWithJson(HashMap<Integer, String> testbookWithJson) {
        this.testbookWithJson = testbookWithJson;
    }
}
