/*
 * Holds a section id and display name for the registration spinner; the id can be set here but is
 * never read back.
 */
package com.garriza.model.loginmodule;

/**
 * Section entry of the registration spinner (reg_part6).
 */
public class Section {
    private String id;
    private String sectionName;

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
