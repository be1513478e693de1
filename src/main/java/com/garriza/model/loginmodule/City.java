/*
 * Plain holder pairing a city id with the name shown in the registration spinner; both values
 * arrive through the setters.
 */
package com.garriza.model.loginmodule;

/**
 * City entry of the registration spinner (reg_part3).
 */
public class City {
    private String id;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
