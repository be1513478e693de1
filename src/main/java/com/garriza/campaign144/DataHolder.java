/*
 * Process-wide store shared by the campaign classes: the base URI used to resolve audio paths and
 * to build recording paths, book and tracking ids, an exercise title, an audio-playing flag and
 * the list of user recording paths. getInstance creates the single instance on first use, and all
 * callers then read and write the same fields.
 */
package com.garriza.campaign144;

import java.util.ArrayList;

public class DataHolder {
    public static volatile DataHolder instance;
    private String baseUri;
    private String exercise_title;
    private boolean isAudioPlaying = false;
    private ArrayList<String> userRecordingsUrls;
    private long bookId;
    private long trackableName;



    /**
     *
     * @return intance of DataHolder
     */
    public static DataHolder getInstance() {
        // Creates the instance lazily on the first call; the check and the assignment are not
        // synchronized.
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    /**
     * The constructor is public, so separate instances can also be made, but they do not share
     * state with getInstance().
     */
    public DataHolder() {
        userRecordingsUrls = new ArrayList<>();
    }

    /**
     *
     * @return baseUri
     */
    public String getBaseUri() {
        return baseUri;
    }

    /**
     *
     * @param baseUri
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    /**
     *
     * @return exercise_title
     */
    public String getExerciseTitle() {
        return exercise_title;
    }

    /*
    *
    * @param title
     */
    public void setExerciseTitle(String title) {
        this.exercise_title = title;
    }

    /**
     * return boolean
     */
    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    /**
     *
     * @param audioPlaying
     */
    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }


    /**
     * Adds a path only if it is not already present, so the list holds each recording path once,
     * in first-seen order.
     */
    public void storeUserRecodingPaths(String path) {
        if (!userRecordingsUrls.contains(path)) {
            userRecordingsUrls.add(path);
        }
    }

    public void clearUserRecodings() {
        userRecordingsUrls.clear();
    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect the stored paths.
     */
    public ArrayList<String> getUserRecordingsUrls() {
        return userRecordingsUrls;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(long trackableName) {
        this.trackableName = trackableName;
    }
}
