/*
 * Holds one exercise's answer (its text plus audio and image locations) and carries them between
 * Android components as a Parcelable. The image and audio setters join relative paths to the base
 * URI held by DataHolder, so that base URI must be set before they run. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

public class Answers implements Parcelable {

    private String answer_text = "", answer_audio_uri = "", answerImageUri = "";

    public Answers() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them: text, then audio, then image.
     */
    public Answers(Parcel in) {
        answer_text = in.readString();
        answer_audio_uri = in.readString();
        answerImageUri = in.readString();

    }

    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel in) {
            return new Answers(in);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };

    public String getAnswer_text() {
        return answer_text;
    }

    public void setAnswer_text(String answerText) {
        this.answer_text = answerText;
    }

    public String getAnswerImageUri() {
        return answerImageUri;
    }

    public void setAnswerImageUri(String
                                          imageUri) {
        if (imageUri != null && !imageUri.contains("http://") && !imageUri.contains("https://") && !imageUri.contains("file:///")) {
            {
                if ("".equals(imageUri)){
                    this.answerImageUri = "";
                }else if(!DataHolder.getInstance().getBaseUri().endsWith("/")){
                    this.answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri()+"/" + imageUri;
                }else{
                    this.answerImageUri = "file:///" + DataHolder.getInstance().getBaseUri()+"" + imageUri;
                }

            }
        } else {
            this.answerImageUri = imageUri;
        }
    }

    public String getAnswer_audio_uri() {
        return answer_audio_uri;
    }

    public void setAnswer_audio_uri(String audioFilePath) {


        if(audioFilePath!=""){
            if (audioFilePath.contains("http://") || audioFilePath.contains("https://") || audioFilePath.contains("file:///")) {
                this.answer_audio_uri = audioFilePath;
            } else {
                String baseUri = DataHolder.getInstance().getBaseUri();
                this.answer_audio_uri = baseUri.endsWith("/") ? baseUri + audioFilePath : baseUri + "/" + audioFilePath;
            }
        }else{
            this.answer_audio_uri = audioFilePath;
        }

    }

    public static Creator<Answers> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer_text);
        dest.writeString(answer_audio_uri);
        dest.writeString(answerImageUri);
    }
}
