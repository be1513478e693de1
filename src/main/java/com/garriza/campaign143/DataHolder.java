/*
 * Process-wide singleton holding state shared between parsing and playback: the base URI that
 * relative media paths are joined to, the exercise title and heading audio from the campaign JSON,
 * an audio-playing flag and a list of user recording locations. Other classes read the base URI
 * through getInstance, so it must be set before any relative path is resolved.
 */
package com.garriza.campaign143;

import java.util.ArrayList;

public class DataHolder {

    private String baseUri;
    private String exercise_title = "";
    public static volatile DataHolder instance = null;
    private boolean isAudioPlaying = false;
    private String questionHeadingAudioUri = "";
    private ArrayList<String> userRecordingsUrls = new ArrayList<>();

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String base_uri) {
        this.baseUri = base_uri;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public String getExerciseTitle() {
        return exercise_title;
    }

    public void setExerciseTitle(String exerciseTitle) {
        exercise_title = exerciseTitle;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    public void setQuestionHeadingAudioUri(String headingAudioUri) {
        // Reference comparison with "": only the literal "" skips prefixing. A relative path is
        // joined to the base URI with a "/" between them.
        if (headingAudioUri != "") {
            if (headingAudioUri.contains("http://") || headingAudioUri.contains("https://") || headingAudioUri.contains("file:///")) {
                this.questionHeadingAudioUri = headingAudioUri;
            } else {
                this.questionHeadingAudioUri = DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + headingAudioUri;
            }
        } else {
            this.questionHeadingAudioUri = headingAudioUri;
        }
    }

    public String getQuestionHeadingAudioUri() {
        return questionHeadingAudioUri;
    }

    /**
     * Skips a location already in the list, so each appears once, kept in the order it was first
     * stored.
     */
    public void storeUserRecodingPaths(String uri) {
        if (!userRecordingsUrls.contains(uri))
            userRecordingsUrls.add(uri);
    }

    /**
     * Returns the live list, so changes made by callers alter the shared state.
     */
    public ArrayList<String> getUserRecordingsUrls() {
        return userRecordingsUrls;
    }
}
