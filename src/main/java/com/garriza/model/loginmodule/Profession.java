package com.garriza.model.loginmodule;

/**
 * Profession entry of the registration spinner (reg_part1 list "1").
 */
public class Profession {
    private String id;
    private String profession;

    public void setId(String id) {
        this.id = id;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
