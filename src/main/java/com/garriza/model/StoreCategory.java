package com.garriza.model;

/**
 * Store category: a category chip or the heading of a library shelf.
 */
public class StoreCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
