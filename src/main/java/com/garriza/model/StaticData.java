/*
 * Plain holder for two URL strings, faq_rul and about_us_url, each with a getter and setter; no
 * value is set by default or checked.
 */
package com.garriza.model;

public class StaticData {
    private String faq_rul;

    private String about_us_url;

    public String getAbout_us_url() {
        return about_us_url;
    }

    public void setAbout_us_url(String about_us_url) {
        this.about_us_url = about_us_url;
    }

    public String getFaq_rul() {
        return faq_rul;
    }

    public void setFaq_rul(String faq_rul) {
        this.faq_rul = faq_rul;
    }
}
