/*
 * A plain container for the advanced-search filter choices: a list of AgeRanges plus seven lists
 * of AdvanceSearchCommonItem, one per category, each item with an id, a name and a selected flag.
 * It has no logic; each list is set and read whole through its own getter and setter. The getters
 * return the same list objects that were set, so selecting an item in a returned list changes the
 * data held here. A list that was never set stays null.
 */
package com.garriza.model.AdvancedSearchModule;

import java.util.List;

/**
 * The advanced-search filter options from getAdvancedSearchData.php: the age ranges and one list
 * of options per filter category.
 */
public class AdvancedSearchData {
    /**
     * Age ranges have their own type, unlike the other categories.
     */
    private List<AgeRanges> ageRanges;
    /**
     * The seven category lists share one item type, so only the field that holds a list tells
     * which category it is.
     */
    private List<AdvanceSearchCommonItem> advanceSearchCommonClasses;
    private List<AdvanceSearchCommonItem> advanceSearchCommonSubjects;
    private List<AdvanceSearchCommonItem> advanceSearchCommonItemsBoards;
    private List<AdvanceSearchCommonItem> advanceSearchCommonItemsBookTypes;
    private List<AdvanceSearchCommonItem> advanceSearchCommonLanguages;
    private List<AdvanceSearchCommonItem> advanceSearchCommonAcademicTerms;
    private List<AdvanceSearchCommonItem> advanceSearchCommonPublishers;

    /**
     * Returns the stored list itself, or null if setAgeRanges was never called.
     */
    public List<AgeRanges> getAgeRanges() {
        return ageRanges;
    }

    public void setAgeRanges(List<AgeRanges> ageRanges) {
        this.ageRanges = ageRanges;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonClasses() {
        return advanceSearchCommonClasses;
    }

    public void setAdvanceSearchCommonClasses(List<AdvanceSearchCommonItem> advanceSearchCommonClasses) {
        this.advanceSearchCommonClasses = advanceSearchCommonClasses;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonSubjects() {
        return advanceSearchCommonSubjects;
    }

    public void setAdvanceSearchCommonSubjects(List<AdvanceSearchCommonItem> advanceSearchCommonSubjects) {
        this.advanceSearchCommonSubjects = advanceSearchCommonSubjects;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonItemsBoards() {
        return advanceSearchCommonItemsBoards;
    }

    public void setAdvanceSearchCommonItemsBoards(List<AdvanceSearchCommonItem> advanceSearchCommonItemsBoards) {
        this.advanceSearchCommonItemsBoards = advanceSearchCommonItemsBoards;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonItemsBookTypes() {
        return advanceSearchCommonItemsBookTypes;
    }

    public void setAdvanceSearchCommonItemsBookTypes(List<AdvanceSearchCommonItem> advanceSearchCommonItemsBookTypes) {
        this.advanceSearchCommonItemsBookTypes = advanceSearchCommonItemsBookTypes;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonLanguages() {
        return advanceSearchCommonLanguages;
    }

    public void setAdvanceSearchCommonLanguages(List<AdvanceSearchCommonItem> advanceSearchCommonLanguages) {
        this.advanceSearchCommonLanguages = advanceSearchCommonLanguages;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonAcademicTerms() {
        return advanceSearchCommonAcademicTerms;
    }

    public void setAdvanceSearchCommonAcademicTerms(List<AdvanceSearchCommonItem> advanceSearchCommonAcademicTerms) {
        this.advanceSearchCommonAcademicTerms = advanceSearchCommonAcademicTerms;
    }

    public List<AdvanceSearchCommonItem> getAdvanceSearchCommonPublishers() {
        return advanceSearchCommonPublishers;
    }

    /**
     * The setters store the given list without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setAdvanceSearchCommonPublishers(List<AdvanceSearchCommonItem> advanceSearchCommonPublishers) {
        this.advanceSearchCommonPublishers = advanceSearchCommonPublishers;
    }
}
