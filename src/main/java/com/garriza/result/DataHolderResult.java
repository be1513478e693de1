/*
 * Holds state shared between the result screens and their dialogs: learn/test mode flags, campaign
 * and publisher identifiers, navigation markers and the audio cue to play. A single instance is
 * created lazily by getInstance and kept in a static field, so every caller sees the same values
 * until setInstance replaces it. FilterDialog reads the publisher id to choose between audio
 * assets, and ModeDialogFragment writes the learn and test flags when a mode row is tapped.
 */
package com.garriza.result;

public class DataHolderResult
{
    /**
     * Both flags start false; ModeDialogFragment always sets them as a pair, so after a mode is
     * picked exactly one of them is true.
     */
    private boolean testMode = false, learnMode = false;
    private int campaignType = 0, IndexOfFragment,publisher_id;
    private boolean listItemPressed;    // ture when list item pressed otherwise false
    /*
     * If user test button clicked at that time mark false else true
     * */
    public boolean takeReTest = false;

    /*
     * user 2 times press learn  button at that time marked true
     * */
    public boolean changeToLearnMode = false;
    public int backToCampFromCamp;
    private long campId;

    /*
    *   if come form backpress at that time variable is set otherwise equal to 0
    * */
    public int isComeFromBackPress = 0 , backToCampList;

    /**
     * The default cue, defaultAudio, has no case in either dialog's switch, so passing it to
     * playMyDialogAudio plays nothing.
     */
    private PlayDialogAudio playAudio = PlayDialogAudio.defaultAudio;

    private boolean showTestHistory = false;    // default value is false

    private DataHolderResult()
    {
    }

    /**
     * Public and writable, so it can also be set directly as well as through setInstance.
     */
    public static volatile DataHolderResult instance;

    /**
     * Creates the instance on first use; after setInstance(null) the next call builds a fresh one
     * with every field back at its default.
     */
    public static DataHolderResult getInstance()
    {
        if (instance == null)
        {
            instance = new DataHolderResult();
        }
        return instance;
    }

    public static void setInstance(DataHolderResult instance)
    {
        DataHolderResult.instance = instance;
    }

    public int getCampaignType()
    {
        return campaignType;
    }

    public void setCampaignType(int campaignType)
    {
        this.campaignType = campaignType;
    }

    public int getIndexOfFragment()
    {
        return IndexOfFragment;
    }

    public void setIndexOfFragment(int indexOfFragment)
    {
        IndexOfFragment = indexOfFragment;
    }

    public boolean isListItemPressed()
    {
        return listItemPressed;
    }

    public void setListItemPressed(boolean listItemPressed)
    {
        this.listItemPressed = listItemPressed;
    }

    public boolean isLearnMode()
    {
        return learnMode;
    }

    public void setLearnMode(boolean learnMode)
    {
        this.learnMode = learnMode;
    }

    public boolean isTestMode()
    {
        return testMode;
    }

    public void setTestMode(boolean testMode)
    {
        this.testMode = testMode;
    }

    public boolean isTakeReTest()
    {
        return takeReTest;
    }

    public void setTakeReTest(boolean takeReTest)
    {
        this.takeReTest = takeReTest;
    }

    public boolean isChangeToLearnMode()
    {
        return changeToLearnMode;
    }

    public void setChangeToLearnMode(boolean changeToLearnMode)
    {
        this.changeToLearnMode = changeToLearnMode;
    }

    public int getPublisher_id()
    {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id)
    {
        this.publisher_id = publisher_id;
    }

    /**
     * Each dialog maps only some of these cues to asset files in its playMyDialogAudio; any cue
     * without a case there returns without playing.
     */
    public enum PlayDialogAudio {
        noAudio, defaultAudio, playResultAudio, playLearnModeAudio, playTestModeAudio, playReTestAudio,
        playReStartAudio, playLearnTestAudio, playLastQuesAudio, playLearnAudio, playTestAudio, playQuesLeftAudio, playResetAudio
    }

    public PlayDialogAudio getPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(PlayDialogAudio playAudio) {
        this.playAudio = playAudio;
    }

    public int getBackToCampList() {
        return backToCampList;
    }

    public void setBackToCampList(int backToCampList) {
        this.backToCampList = backToCampList;
    }

    /**
     * This setter and getIsFromBackPressFromResult read and write the same field,
     * isComeFromBackPress, despite their differing names.
     */
    public void setComeFromBackPressResultActivity(int isComeFromBackPress) {
        this.isComeFromBackPress = isComeFromBackPress;
    }
    public int getIsFromBackPressFromResult() {
        return isComeFromBackPress;
    }

    public int getBackToCampFromCamp() {
        return backToCampFromCamp;
    }

    public void setBackToCampFromCamp(int backToCampFromCamp) {
        this.backToCampFromCamp = backToCampFromCamp;
    }

    public long getCampId() {
        return campId;
    }

    public void setCampId(long campId) {
        this.campId = campId;
    }

    public void setShowTestHistory(boolean showTestHistory) {
        this.showTestHistory = showTestHistory;
    }

    public boolean isShowTestHistory() {
        return showTestHistory;
    }

    @Override
    public String toString() {

        return "DataHolderResult{" +
                "baseUri='" + ""     + '\'' +
                '}';
    }
}
