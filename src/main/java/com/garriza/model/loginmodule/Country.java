/*
 * Plain holder pairing a country id with the country name shown in the registration spinner;
 * values are set through the setters, not a constructor.
 */
package com.garriza.model.loginmodule;

/**
 * Country entry of the registration spinner (reg_part1 list "0").
 */
public class Country {
    private String id;
    private String country;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
