/*
 * Groups one question, its answer and a pre-recorded audio location into a Parcelable so exercises
 * can be stored in a typed list inside CampaignContent. The parcel layout is the audio string,
 * then the Question, then the Answers, with each nested object written and read through its own
 * class's Parcelable support.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {
    private String pre_recorded_audio_uri = "";
    private Question question = null;
    private Answers answers = null;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        pre_recorded_audio_uri = in.readString();
        // Passes each class's loader so the nested Parcelables can be recreated; readParcelable
        // yields null where writeParcelable wrote null.
        question = in.readParcelable(Question.class.getClassLoader());
        answers = in.readParcelable(Answers.class.getClassLoader());

    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getPre_recorded_audio_uri() {
        return pre_recorded_audio_uri;
    }

    public void setPre_recorded_audio_uri(String preRecordedAudioUrl)
    {
        // Throws on null. A relative path is joined to the base URI with a "/" between them, so the
        // base URI must be set first.
        if(preRecordedAudioUrl.contains("http://") || preRecordedAudioUrl.contains("https://") || preRecordedAudioUrl.contains("file:///")) {
            this.pre_recorded_audio_uri = preRecordedAudioUrl;
        }else{
            this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + preRecordedAudioUrl;
        }
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Question getQuestion(){
        return question;
    }

    public Answers getAnswers() {
        return answers;
    }

    public void setAnswers(Answers answers)
    {
        this.answers= answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(pre_recorded_audio_uri);
        // Written in the same order the Parcel constructor reads them, after the audio string.
        dest.writeParcelable(question, flags);
        dest.writeParcelable(answers, flags);
    }
}
