package com.garriza.model.AdvancedSearchModule;

/**
 * One advanced-search filter option (class, subject, board, language, book type, academic term
 * or publisher) and whether the user has selected it.
 */
public class AdvanceSearchCommonItem {
    private String id;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
