/*
 * Keeps process-wide app state in one lazily created instance: a base URI, a seek position, a
 * finished flag, and a flag for whether the camp intro has been launched. CampIntro clears the
 * intro flag on stop, destroy and Back. It also declares enums naming the kinds of dialog and
 * guide audio.
 */
package com.example.commonResources;

public class DataHolder {

    public static volatile DataHolder instance = null;
    private String baseUri;
    private int seekPos = 0;
    public boolean isFinished = false;
    public boolean isCampIntroLaunchedOnce = false;


    public static DataHolder getInstance() {
        if (instance == null) {
            // The instance is created on the first call and returned by every later call.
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

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public boolean isCampIntroLaunchedOnce() {
        return isCampIntroLaunchedOnce;
    }

    public void setCampIntroLaunchedOnce(boolean condtion) {
        this.isCampIntroLaunchedOnce = condtion;
    }

    public enum PlayDialogAudio{
        noAudio, defaultAudio, playResultAudio, playLearnModeAudio, playTestModeAudio, playReTestAudio, playReStartAudio, playLearnTestAudio, playLastQuesAudio, playLearnAudio, playTestAudio
    }

    public enum PlayGuideAudio{
        noAudio, playSearchScreenAudio, playGetThisBookAudio, playScanAudio, playActivationAudio
    }

    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }
}
