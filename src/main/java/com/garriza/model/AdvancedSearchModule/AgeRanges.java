package com.garriza.model.AdvancedSearchModule;

/**
 * An age range offered by the advanced search, in years.
 */
public class AgeRanges {
    private String id;
    private int start;
    private int end;

    public void setId(String id) {
        this.id = id;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
