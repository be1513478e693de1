package com.garriza.campaign108.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign108.DataHolder;

/**
 * One question of the campaign: number, text, optional image, the options shown in the list, the
 * right answer (the text of the right option) and the index of the option the user picked (-1 for
 * none). allowUpdate is set once the results are shown, so the list then reveals right and wrong.
 */
public class Exercise implements Parcelable {

    private int questionNo;
    private String question;
    private String haveImage;
    private String questionImageUri;
    private String rightAnswer;
    private String heading_audio;
    private String[] options;
    private int userAnswer = -1;
    private boolean allowUpdate;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        questionNo = in.readInt();
        question = in.readString();
        haveImage = in.readString();
        questionImageUri = in.readString();
        rightAnswer = in.readString();
        heading_audio = in.readString();
        options = in.createStringArray();
        userAnswer = in.readInt();
        allowUpdate = in.readInt() == 1;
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

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getHaveImage() {
        return haveImage;
    }

    public void setHaveImage(String haveImage) {
        this.haveImage = haveImage;
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    /**
     * A relative image path is turned into a file URI under the campaign's base URI; "" (no
     * image) and http/file URIs are kept as they are.
     */
    public void setQuestionImageUri(String questionImageUri) {
        if (questionImageUri == null || questionImageUri.equals("") || questionImageUri.contains("http://")
                || questionImageUri.contains("https://") || questionImageUri.contains("file:///")) {
            this.questionImageUri = questionImageUri;
        } else {
            this.questionImageUri = "file:///" + DataHolder.getInstance().getBaseUri() + questionImageUri;
        }
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer != null ? rightAnswer.trim() : null;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isAllowUpdate() {
        return allowUpdate;
    }

    public void setAllowUpdate(boolean allowUpdate) {
        this.allowUpdate = allowUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionNo);
        dest.writeString(question);
        dest.writeString(haveImage);
        dest.writeString(questionImageUri);
        dest.writeString(rightAnswer);
        dest.writeString(heading_audio);
        dest.writeStringArray(options);
        dest.writeInt(userAnswer);
        dest.writeInt(allowUpdate ? 1 : 0);
    }
}
