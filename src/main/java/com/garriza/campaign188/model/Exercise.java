/*
 * Models one exercise: question texts, answer options, correct answers, an image location, its
 * grid cells and a selected cell position, and moves it through a Parcel. setImageUrl turns
 * relative image paths into file URLs under the base URI held by DataHolder. Unpacking from a
 * Parcel stores the already converted URL directly, so it is not prefixed twice. CampData packs
 * each Exercise through writeTypedList and rebuilds it through CREATOR.
 */
package com.garriza.campaign188.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign188.DataHolder;

import java.util.ArrayList;

public class Exercise implements Parcelable {
    public static Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }

        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }
    };
    private String questionHeading;
    private String questionText;
    private String optionText;
    /**
     * Both string lists are created here because the Parcel constructor fills them in place with
     * readStringList, which needs an existing list.
     */
    private ArrayList<String> answeroptions = new ArrayList<>();
    private ArrayList<String> rightAnswer = new ArrayList<>();
    private String questionNumber;
    private String imageUrl;
    private ArrayList<Cell> cells;
    private int currentSelectedCellPosition = 999;

    public Exercise() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from the
     * declaration order: number, heading, image URL, question text, option text, the two string
     * lists, cells, then the selected position.
     */
    public Exercise(Parcel in) {
        this.questionNumber = in.readString();
        this.questionHeading = in.readString();
        this.imageUrl = in.readString();
        this.questionText = in.readString();
        this.optionText = in.readString();
        in.readStringList(this.answeroptions);
        in.readStringList(this.rightAnswer);
        cells = new ArrayList<>();
        in.readTypedList(cells, Cell.CREATOR);
        this.currentSelectedCellPosition = in.readInt();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String image_url) {
        if (image_url != null) {
            if (image_url.contains("http://") || image_url.contains("https://") || image_url.contains("file:///")) {
                this.imageUrl = image_url;
            } else {
                this.imageUrl = "file:///" + DataHolder.getInstance().getBaseUri() + image_url;
            }
        } else {
            // A null argument is stored as null without reading the base URI.
            this.imageUrl = image_url;
        }
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestionHeading() {
        return questionHeading;
    }

    public void setQuestionHeading(String questionHeading) {
        this.questionHeading = questionHeading;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public ArrayList<String> getAnsweroptions() {
        return answeroptions;
    }

    public void setAnsweroptions(ArrayList<String> answeroptions) {
        this.answeroptions = answeroptions;
    }

    public ArrayList<String> getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(ArrayList<String> rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public ArrayList<Cell> getCells() {
        return cells;
    }

    public void setCells(ArrayList<Cell> cells) {
        this.cells = cells;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionNumber);
        dest.writeString(this.questionHeading);
        dest.writeString(this.imageUrl);
        dest.writeString(this.questionText);
        dest.writeString(this.optionText);
        dest.writeStringList(this.answeroptions);
        dest.writeStringList(this.rightAnswer);
        dest.writeTypedList(this.cells);
        dest.writeInt(this.currentSelectedCellPosition);
    }

    public int getCurrentSelectedCellPosition() {
        return currentSelectedCellPosition;
    }

    public void setCurrentSelectedCellPosition(int currentSelectedCellPosition) {
        this.currentSelectedCellPosition = currentSelectedCellPosition;
    }
}
