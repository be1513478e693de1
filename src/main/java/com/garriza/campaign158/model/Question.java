/*
 * Holds one question's numbers, its list of parts, its check and correctness flags, a media type
 * code, and its hint and solution URIs, and flattens them into a Parcel. Both booleans travel as
 * ints, 1 for true and 0 for false, and the Parcel constructor reads every field in the order
 * writeToParcel writes them. The hint and solution setters build URIs from the DataHolder base
 * URI. The solution setter also depends on media_types, so setMedia_types must be called before
 * setSolutionUri.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign158.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {

    /**
     * These are package-private, so other classes in this package may read and write them without
     * going through the setters.
     */
    int questionNumber, chapterNumber;
    ArrayList<Part> questionParts;
    boolean isChecked;
    private boolean correctlyAttempted;

    private int media_types;
    private String hintUri;
    private String solutionUri;

    /**
     * Fields are assigned directly here, so URIs restored from a Parcel are not prefixed again by
     * the setters.
     */
    Question(Parcel parcel) {
        this.questionNumber = parcel.readInt();
        this.chapterNumber = parcel.readInt();
        this.questionParts =  new ArrayList<Part>();
        parcel.readTypedList(this.questionParts,Part.CREATOR);
        this.isChecked =  parcel.readInt() == 1;
        correctlyAttempted = parcel.readInt() == 1;

        media_types = parcel.readInt();
        hintUri = parcel.readString();
        solutionUri = parcel.readString();

    }

    public Question() {

    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public ArrayList<Part> getQuestionParts() {
        return questionParts;
    }

    public void setQuestionParts(ArrayList<Part> questionParts) {
        this.questionParts = questionParts;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public int getMedia_types() {
        return media_types;
    }

    public void setMedia_types(int media_types) {
        this.media_types = media_types;
    }

    public String getHintUri() {
        return hintUri;
    }

    public void setHintUri(String uri) {
        if(uri != null) {
            this.hintUri = "file:///" + DataHolder.getInstance().getBaseUri() + uri;
        }
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String uri) {

        if(uri != null) {
            if(media_types == 2)
                this.solutionUri = DataHolder.getInstance().getBaseUri() + uri;
            else
                this.solutionUri = "file:///" + DataHolder.getInstance().getBaseUri() + uri;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionNumber);
        dest.writeInt(this.chapterNumber);
        dest.writeTypedList(this.questionParts);
        dest.writeInt(this.isChecked ? 1 : 0);
        dest.writeInt(this.correctlyAttempted ? 1 : 0);
        dest.writeInt(media_types);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
