/*
 * Process-wide mutable store of campaign settings, reached through one lazily created instance.
 * CampaignLauncher writes the identifiers and base URI, JSONParser writes the display flags, modes
 * and test time, and readers use the plain getters. Values outlive a campaign until they are
 * overwritten, so the parser resets most flags it reads to defaults when their keys are absent.
 */
package com.garriza.campaign118;

public class DataHolder {
    /**
     * These two flags are public and can be changed directly as well as through their accessors;
     * the parser writes neither of them.
     */
    public boolean isFinished = false;
    public boolean isVideoPlayed = false;
    /**
     * Created by the first getInstance call; because it is public, the field can also be set back
     * to null, after which the next call builds a fresh instance with default values.
     */
    public static volatile DataHolder instance = null;
    /**
     * JSONParser joins this prefix onto audio and video paths; while it is null, those paths are
     * not set at all.
     */
    private String baseUri;
    /**
     * Set only from the "mode" key; when that key is absent the parse returns null and the
     * previous value stays.
     */
    private int exerciseMode;
    /**
     * JSONParser wraps option text in centered white heading markup when this is 2.
     */
    private int MathMode;
    private int seekPos;
    private int backToCampaign;
    /**
     * Defaults to 1 when the JSON omits the key, while the other parsed flags default to 0.
     */
    private int test_with_correct_answer;
    private int publisher_id;
    private int selectedPosition;
    /**
     * Starts at 1, not 0, and the parser shown never sets it.
     */
    private int levelOFDifficulty = 1;
    private int hideHint;
    private int hideOptionStrip;
    private int isQuestionStripHide;
    private int isZoomBtnHide;
    private int isZoomBtnHideQuestion;
    private long campId;
    private long bookId;
    private String trackableName;
    /**
     * The parser puts 30 here when "total_test_time" is absent.
     */
    private int testTimeValue;
    /**
     * True when testTimeValue holds that fallback of 30 rather than a value from the JSON.
     */
    private boolean isTestTimeDefault = false;

    /**
     * Returns the shared instance, creating it with field defaults on first use.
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

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public int getMathMode() {
        return MathMode;
    }

    public void setMathMode(int mathMode) {
        this.MathMode = mathMode;
    }

    public int getHideHint() {
        return hideHint;
    }

    public void setHideHint(int hideHint) {
        this.hideHint = hideHint;
    }

    public int getHideOptionStrip() {
        return hideOptionStrip;
    }

    public void setHideOptionStrip(int hideOptionStrip) {
        this.hideOptionStrip = hideOptionStrip;
    }

    public int getQuestionStripHide() {
        return isQuestionStripHide;
    }

    public void setIsQuestionStripHide(int isQuestionStripHide) {
        this.isQuestionStripHide = isQuestionStripHide;
    }

    public int getIsZoomBtnHide() {
        return isZoomBtnHide;
    }

    public void setIsZoomBtnHide(int isZoomBtnHide) {
        this.isZoomBtnHide = isZoomBtnHide;
    }

    public int getIsZoomBtnHideQuestion() {
        return isZoomBtnHideQuestion;
    }

    public void setIsZoomBtnHideQuestion(int isZoomBtnHideQuestion) {
        this.isZoomBtnHideQuestion = isZoomBtnHideQuestion;
    }

    public int getBackToCampaign() {
        return backToCampaign;
    }

    public void setBackToCampaign(int backToCampaign) {
        this.backToCampaign = backToCampaign;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public int getTest_with_correct_answer() {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer) {
        this.test_with_correct_answer = test_with_correct_answer;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    /**
     * Reports only baseUri.
     */
    @Override
    public String toString() {
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isVideoPlayed() {
        return isVideoPlayed;
    }

    public void setVideoPlayed(boolean videoPlayed) {
        isVideoPlayed = videoPlayed;
    }

    public void setLevelOFDifficulty(int levelOFDifficulty) {
        this.levelOFDifficulty = levelOFDifficulty;
    }

    public int getLevelOFDifficulty() {
        return levelOFDifficulty;
    }

    public void setCampId(long campId) {
        this.campId = campId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public long getCampId() {
        return campId;
    }

    public long getBookId() {
        return bookId;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public int getTestTimeValue() {
        return testTimeValue;
    }

    public void setTestTimeValue(int testTimeValue) {
        this.testTimeValue = testTimeValue;
    }

    public boolean isTestTimeDefault() {
        return isTestTimeDefault;
    }

    public void setTestTimeDefault(boolean testTimeDefault) {
        isTestTimeDefault = testTimeDefault;
    }
}
