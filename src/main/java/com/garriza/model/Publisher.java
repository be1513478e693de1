package com.garriza.model;

/**
 * Publisher entry parsed from the server's publisher list and shown in the filter drawer spinner.
 */
public class Publisher {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
