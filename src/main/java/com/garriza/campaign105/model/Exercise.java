/*
 * Holds one question with its options, type, heading audio, correct and user answers, an answer
 * status and a checked flag. It is parcelable in a fixed field order. setQuestion reads
 * questionType, so setQuestionType must be called first. For image questions, a value without an
 * http, https or file scheme is turned into a file address under the base URI from
 * DataHolder.getInstance().
 */
package com.garriza.campaign105.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign105.DataHolder;

public class Exercise implements Parcelable
{
    private String question;
    private String rightAnswer;
    private String userAnswer;
    private String heading_audio;
    private String[] options;
    private String questionType;
    /**
     * Starts at 0 and changes only through setAnsStatus.
     */
    private int ansStatus = 0;
    private boolean isChecked;

    public Exercise() {
    }

    public Exercise(Parcel in)
    {
        question = in.readString();
        rightAnswer = in.readString();
        userAnswer = in.readString();
        // Matches writeStringArray in writeToParcel.
        options = in.createStringArray();
        questionType = in.readString();
        heading_audio = in.readString();
        ansStatus = in.readInt();
        // The boolean travels as an int, where 1 means checked and any other value means
        // unchecked.
        isChecked = in.readInt() == 1;
    }

    public static Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return null;
        }
    };

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public int getAnsStatus() {
        return ansStatus;
    }

    public void setAnsStatus(int ansStatus) {
        this.ansStatus = ansStatus;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getUserAnswer()
    {
        return userAnswer;
    }

    /**
     * Surrounding spaces are trimmed before storing, and null is stored as null.
     */
    public void setUserAnswer(String answer)
    {
        if(answer!=null)
        {
            answer = answer.trim();
        }
        this.userAnswer = answer;
    }


    public String getRightAnswer()
    {
        return rightAnswer;
    }

    /**
     * A null argument leaves the earlier right answer in place, while any other value is stored
     * trimmed.
     */
    public void setRightAnswer(String answer)
    {
        if(answer!=null)
            this.rightAnswer =answer.trim();

    }

    public String getQuestion()
    {
        return question;
    }

    public void setQuestion(String question)
    {
        if(questionType.equalsIgnoreCase(Constant.QUESTIONTYPEIMAGE)){
            if(question.contains("http://")||question.contains("https://")||question.contains("file:///"))
                this.question = question;
            else
                this.question ="file:///"+ DataHolder.getInstance().getBaseUri()+question;
        }
        else if(questionType.equalsIgnoreCase(Constant.QUESTIONTYPETEXT))
            this.question = question;

}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
         // The write order must stay the same as the read order in the Parcel constructor.
         dest.writeString(question);
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
        dest.writeStringArray(options);
        dest.writeString(questionType);
        dest.writeString(heading_audio);
        dest.writeInt(ansStatus);
        dest.writeInt(isChecked ? 1 : 0);
    }
}
