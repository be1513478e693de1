/*
 * A plain data row describing one user event for upload. It records who caused it (login id),
 * which app and device, when it happened, the screen and event type, the book, page and section
 * involved, and where the device was. Values are set one at a time through setters. There are no
 * getters, so the fields reach the upload only through a field-based serializer such as the Gson
 * one the class comment names, and renaming a field changes its key in the output.
 */
package com.garriza.analytics;

/**
 * One analytics event row, serialised with Gson under the field names for upload; status and
 * message hold the server's answer to an upload.
 */
public class AnalyticsUserEventsData {

    /**
     * The user id is a String, unlike the int ids further down.
     */
    private String login_id;
    private int app_type;
    private String app_name;
    private String app_version;
    private String device_type;
    private String device_os_version;
    private String device_id;
    /**
     * The creation time is kept as text, so its format is whatever the caller writes.
     */
    private String event_create_date;
    /**
     * screen_id and event_type are int codes that this class stores without interpreting them.
     */
    private int screen_id;
    private int event_type;
    private String search_text;
    /**
     * book_id, page_id and the section fields stay 0 unless set, because of int defaults.
     */
    private int book_id;
    private int page_id;
    private int section_id;
    private int section_type;
    private int section_page_id;
    /**
     * Longitude and latitude are floats, which hold about seven significant digits.
     */
    private float longi;
    private float lati;
    /**
     * The address parts are separate strings, and any of them may be left null.
     */
    private String sublocality;
    private String locality;
    private String street_name;
    private String city_name;
    private String state_name;
    private String country_name;
    /**
     * The postal code is held as an int, so only digits are kept and a leading zero does not
     * survive.
     */
    private int postal_code;
    /**
     * status and message are filled from the server's reply to an upload, not when the event is
     * recorded.
     */
    private int status;
    private String message;

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_os_version(String device_os_version) {
        this.device_os_version = device_os_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setEvent_create_date(String event_create_date) {
        this.event_create_date = event_create_date;
    }

    public void setScreen_id(int screen_id) {
        this.screen_id = screen_id;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setSection_type(int section_type) {
        this.section_type = section_type;
    }

    public void setSection_page_id(int section_page_id) {
        this.section_page_id = section_page_id;
    }

    public void setLongi(float longi) {
        this.longi = longi;
    }

    public void setLati(float lati) {
        this.lati = lati;
    }

    public void setSublocality(String sublocality) {
        this.sublocality = sublocality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setStreet_name(String street_name) {
        this.street_name = street_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setPostal_code(int postal_code) {
        this.postal_code = postal_code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
