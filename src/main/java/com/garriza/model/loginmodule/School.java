/*
 * Plain holder pairing a school id with the school name in the registration spinner; both fields
 * stay null until their setters run.
 */
package com.garriza.model.loginmodule;

/**
 * School entry of the registration spinner (reg_part4).
 */
public class School {
    private String id;
    private String schoolName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
