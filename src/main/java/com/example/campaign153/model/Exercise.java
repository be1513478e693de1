/*
 * Holds one exercise of a campaign: its heading, audio and image locations, numbering and timer
 * settings. It also holds the question text in two forms, the expected answers, the user's
 * answers, and flags for checking and attempt state. It is Parcelable so that a CampaignContent
 * can carry a list of these, and the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. The image setter builds a file URI from the base URI kept in the
 * DataHolder singleton, so that base must be set before images are assigned.
 */
package com.example.campaign153.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.campaign153.DataHolder;

import java.util.ArrayList;

public class Exercise implements Parcelable {

    private String question_heading;
    private String heading_audio_uri;
    private String question_image_uri;
    private int question_no;
    private int timer_status;
    private int timer_limit_in_seconds;
    private int chapter_number;
    /**
     * The three lists start empty rather than null, and the Parcel constructor relies on this
     * because readStringList fills a list that already exists.
     */
    private ArrayList <String> changedQuestion = new ArrayList<>();
    /**
     * Unlike the lists, this array stays null until it is set or read from a parcel.
     */
    private String [] defaultQuestion;
    private ArrayList <String> answer = new ArrayList<>();
    private ArrayList <String> userAnswer = new ArrayList<>();
    private boolean isAnswerCheck;
    private boolean isAttempted;
    private boolean correctlyAttempted;

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        this.question_heading = in.readString();
        this.heading_audio_uri = in.readString();
        this.question_image_uri = in.readString();
        this.question_no = in.readInt();
        this.timer_status = in.readInt();
        this.timer_limit_in_seconds = in.readInt();
        this.chapter_number = in.readInt();

        // changedQuestion, defaultQuestion, answer and userAnswer must follow the seven scalar
        // fields in the same order that writeToParcel uses.
        in.readStringList(this.changedQuestion);
        this.defaultQuestion = in.createStringArray();
        in.readStringList(this.answer);
        in.readStringList(this.userAnswer);
        // The three flags travel as ints, 1 for true and 0 for false, with correctlyAttempted
        // first; writeToParcel writes them in the same order.
        this.correctlyAttempted = in.readInt() == 1;
        this.isAnswerCheck = in.readInt() != 0;
        this.isAttempted = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question_heading);
        dest.writeString(this.heading_audio_uri);
        dest.writeString(this.question_image_uri);
        dest.writeInt(this.question_no);
        dest.writeInt(this.timer_status);
        dest.writeInt(this.timer_limit_in_seconds);
        dest.writeInt(this.chapter_number);
        dest.writeStringList(this.changedQuestion);
        dest.writeStringArray(this.defaultQuestion);
        dest.writeStringList(this.answer);
        dest.writeStringList(this.userAnswer);
        dest.writeInt(this.correctlyAttempted ? 1 : 0);
        dest.writeInt(this.isAnswerCheck ? 1 : 0);
        dest.writeInt(this.isAttempted ? 1 : 0);

    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    public String getHeading_audio_uri() {
        return heading_audio_uri;
    }

    public void setHeading_audio_uri(String heading_audio_uri) {
        this.heading_audio_uri = heading_audio_uri;
    }

    public String getQuestion_image_uri() {
        return question_image_uri;
    }

    public void setQuestion_image_uri(String question_image_uri) {
        if(question_image_uri != null)
            this.question_image_uri = "file:///"+ DataHolder.getInstance().getBaseUri() + question_image_uri;
    }

    public int getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public int getTimer_status() {
        return timer_status;
    }

    public void setTimer_status(int timer_status) {
        this.timer_status = timer_status;
    }

    public int getTimer_limit_in_seconds() {
        return timer_limit_in_seconds;
    }

    public void setTimer_limit_in_seconds(int timer_limit_in_seconds) {
        this.timer_limit_in_seconds = timer_limit_in_seconds;
    }

    /**
     * getQuestion and setQuestion are second names for the changedQuestion accessors, and both
     * pairs read and replace the same field.
     */
    public ArrayList<String> getQuestion() {
        return changedQuestion;
    }

    public void setQuestion(ArrayList<String> changedQuestion) {
        this.changedQuestion = changedQuestion;
    }

    public ArrayList<String> getChangedQuestion() {
        return changedQuestion;
    }

    public void setChangedQuestion(ArrayList<String> changedQuestion) {
        this.changedQuestion = changedQuestion;
    }

    public String[] getDefaultQuestion() {
        return defaultQuestion;
    }

    public void setDefaultQuestion(String[] defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }

    /**
     * getQuestions and setQuestions likewise share the defaultQuestion array with
     * getDefaultQuestion and setDefaultQuestion.
     */
    public String[] getQuestions() {
        return defaultQuestion;
    }

    public void setQuestions(String[] defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isAnswerCheck() {
        return isAnswerCheck;
    }

    public void setAnswerCheck(boolean answerCheck) {
        isAnswerCheck = answerCheck;
    }

    public int getChapter_number() {
        return chapter_number;
    }

    public void setChapter_number(int chapter_number) {
        this.chapter_number = chapter_number;
    }


    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }
}
