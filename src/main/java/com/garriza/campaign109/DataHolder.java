/*
 * Process-wide singleton holding launch settings that other classes read after CampaignLauncher
 * fills them: base URI, campaign list title, publisher id, exercise heading and display flags.
 * getInstance creates the instance on its first call and returns that same object afterwards, so a
 * value set once is seen everywhere until it is overwritten.
 */
package com.garriza.campaign109;

/**
 * This class maintains different variables shared across the framework.
 */
public class DataHolder {

    private String baseUri;
    private String exerciseHeading;
    /**
     * Starts at 0; the other fields start at null or 0 until a setter runs.
     */
    private int isQuestionHeadingHide = 0;
    /**
     * Public and also behind accessors, so callers can change it directly.
     */
    public int  showRightAns;
    private int publisher_id;
    private String campaign_list_title;
    private int MathMode;
    public volatile static DataHolder instance;
    public static DataHolder getInstance() {
        if(instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }
    
    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }


    public  int isQuestionHeadingHide() {
        return isQuestionHeadingHide;
    }

    public  void setQuestionHeadingHide(int isQuestionHeadingHide) {
        this.isQuestionHeadingHide = isQuestionHeadingHide;
    }

    public int getShowRightAns() {
        return showRightAns;
    }

    public void setShowRightAns(int showRightAns) {
        this.showRightAns = showRightAns;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public String getCampaign_list_title() {
        return campaign_list_title;
    }

    public void setCampaign_list_title(String campaign_list_title) {
        this.campaign_list_title = campaign_list_title;
    }

    public int getMathMode() {
        return MathMode;
    }

    public void setMathMode(int mathMode) {
        MathMode = mathMode;
    }
}
