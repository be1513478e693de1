/*
 * Holds app-wide mutable state in one shared instance so screens can pass data to each other.
 * CampaignManager.initialize stores the parsed Tag and its raw JSON here, and saveMyTag reads that
 * JSON back; the other fields carry login, book, menu and scan data between callers. getInstance
 * creates the instance on first use, and init swaps in a fresh one, discarding every value.
 */
package com.garriza.manager;

import com.garriza.campaign.Product;
import com.garriza.model.Publisher;
import com.garriza.model.Tag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.menuListModule.Child;
import com.garriza.model.menuListModule.Exercise;

import java.util.ArrayList;
import java.util.List;

public class DataHolder {

    /**
     * volatile makes a newly assigned instance visible to other threads; the field is public, so
     * code can also replace it directly.
     */
    public static volatile DataHolder instance;
    public Tag tag;
    public String json;
    public Product product;
    public long bookId;
    public long tagId;
    public String query;
    public Register register;
    /**
     * Starts at 0 and returns to 0 whenever init replaces the instance.
     */
    public int selectedPosition= 0;
    public List<Publisher> publishers;
    private ArrayList<Child> childArraylist;
    private ArrayList<Exercise> exerciseList;
    private String appName;
    public String scannedTarckableName;
    public String[] allBookNames = null;
    public boolean finishLoginActivity=false;
    private String menuTitles;
    public String parent_user_id;

    /**
     * Returns the current instance, creating an empty one when none exists; the null check and the
     * assignment run without a lock.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }



    public String getParent_user_id() {
        return parent_user_id;
    }

    public void setParent_user_id(String parent_user_id) {
        this.parent_user_id = parent_user_id;
    }

    /**
     * Replaces the instance with an empty one: selectedPosition goes back to 0,
     * finishLoginActivity to false and every reference to null. Anyone still holding the previous
     * object keeps reading its old values.
     */
    public static void init() {
        instance = new DataHolder();
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Creates and keeps an empty Register when none is set, so this getter never returns null,
     * even after setRegister(null).
     */
    public Register getRegister() {
        if(register == null)
            register = new Register();
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    /**
     * Covers only tag, json, product, bookId and tagId; the whole JSON text is included, so the
     * result can be long.
     */
    @Override
    public String toString() {
        return "DataHolderResult{" +
                "tag=" + tag +
                ", json='" + json + '\'' +
                ", product=" + product +
                ", bookId=" + bookId +
                ", tagId=" + tagId +
                '}';
    }

    public boolean isFinishLoginActivity() {
        return finishLoginActivity;
    }

    public void setFinishLoginActivity(boolean finishLoginActivity) {
        this.finishLoginActivity = finishLoginActivity;
    }

    public void setChildArraylist(ArrayList<Child> childArraylist) {
        this.childArraylist = childArraylist;

    }

    public ArrayList<Child> getChildArraylist() {
        return childArraylist;
    }

    public void setMenuTitles(String menuTitles) {
        this.menuTitles = menuTitles;
    }
    public String getMenuTitles() {
        return menuTitles;
    }

    public void setExerciseList(ArrayList<Exercise> exerciseList){

        this.exerciseList=exerciseList;

    }

    public ArrayList<Exercise> getExerciseList() {
        return exerciseList;
    }

    public void setAppName(String appName){

        this.appName=appName;

    }

    public String getAppName() {
        return appName;
    }

    public String getScannedTarckableName() {
        return scannedTarckableName;
    }

    public void setScannedTarckableName(String scannedTarckableName) {
        this.scannedTarckableName = scannedTarckableName;
    }
    /**
     * Both branches return the field's value, so this gives the stored array itself or null, and a
     * caller that changes the array changes it here too.
     */
    public String[] getAllBookNames() {
        if (allBookNames == null) {
            return null;
        } else {
            return allBookNames;
        }
    }
    public void setAllBookNames(String[] allBookNames) {
        this.allBookNames = allBookNames;
    }
}
