package com.garriza.campaign143;

import android.os.Parcel;
import android.os.Parcelable;

public class Question implements Parcelable {
    private String question_text = "";
    private String questionImageUri ="";
    private String question_audio_uri = "";


    public Question(Parcel in) {
        // The read order (text, audio, image) must match the write order in writeToParcel, or the
        // fields are swapped.
        question_text = in.readString();
        question_audio_uri = in.readString();
        questionImageUri = in.readString();

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_text);
        dest.writeString(question_audio_uri);
        dest.writeString(questionImageUri);
    }

    public static final Parcelable.Creator<Question> CREATOR
            = new Parcelable.Creator<Question>() {
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Question() {
    }


    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }


    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {
        if (null==questionImageUri||(questionImageUri.contains("http://") || questionImageUri.contains("https://") || questionImageUri.contains("file:///"))) {
            this.questionImageUri = questionImageUri;
        } else if ("".equals(questionImageUri)) {
            this.questionImageUri = "";
        } else if(!DataHolder.getInstance().getBaseUri().endsWith("/")){
            this.questionImageUri =  "file:///" + DataHolder.getInstance().getBaseUri() + "/" + questionImageUri;
        }else{
            this.questionImageUri =  "file:///" + DataHolder.getInstance().getBaseUri() + questionImageUri;
        }
    }

    public String getQuestion_audio_uri() {
        return question_audio_uri;
    }

    public void setQuestion_audio_uri(String question_audio_uri) {

        // A null argument fails at the contains check, unlike setQuestionImageUri; for example,
        // base "data/c143/" and "a.mp3" give "data/c143/a.mp3", with no file prefix.
        if ("".equals(question_audio_uri)) {
            this.question_audio_uri = question_audio_uri;
        } else if (question_audio_uri.contains("http://") || question_audio_uri.contains("https://") || question_audio_uri.contains("file:///")) {
            this.question_audio_uri = question_audio_uri;
        } else

        {
            this.question_audio_uri = DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + question_audio_uri;
        }
    }


}
