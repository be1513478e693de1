/*
 * Plain holder pairing a class id with its display name for the registration spinner; both fields
 * are filled through the setters after construction.
 */
package com.garriza.model.loginmodule;

/**
 * Class entry of the registration spinner (reg_part5).
 */
public class ClassName {
    private String id;
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
