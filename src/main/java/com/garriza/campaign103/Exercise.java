/*
 * Models one quiz question: its text, an optional question image, option images, the 1-based
 * numbers of the correct options and the player's per-option answers. The parser fills it through
 * the setters, which resolve relative image paths against the base path held in DataHolder, and it
 * then travels inside CampaignContent as a Parcelable. ExerciseFragment and AnswerOptionsAdapter
 * share one instance, writing taps into userAnswer and currentOptionItemClickedPosition and
 * reading them back to colour the options.
 */
package com.garriza.campaign103;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {

    /**
     * Store Question of exercise
     */
    private String question;

    /**
     * Store Question image uri
     */
    private String question_img_uri;

    /**
     * Store Options view type
     */
    private String option_view_type;

    /**
     * Store Option image uri of exercise
     */
    private ArrayList<String> option_img_uri = new ArrayList<>();

    /**
     * Store total correct options of exercise
     */
    private ArrayList<String> correct_option = new ArrayList<>();

    /**
     * Store user answer on active exercise
     */
    private ArrayList<String> userAnswer = new ArrayList<>();

    /**
     * Store user selected option position
     */
    private int currentOptionItemClickedPosition;

    public String getQuestion() {
        return question;
    }

    public String getQuestion_img_uri() {
        return question_img_uri;
    }

    public ArrayList<String> getOption_img_uri() {
        return option_img_uri;
    }

    public void setOption_img_uri(ArrayList<String> option_img_uri) {

        for (int i = 0; i < option_img_uri.size(); i++) {

            if (option_img_uri.get(i).contains("http://") || option_img_uri.get(i).contains("https://") || option_img_uri.get(i).contains("file:///")) {

                this.option_img_uri.add(i, option_img_uri.get(i));

            } else {

                this.option_img_uri.add(i, "file:///" + DataHolder.getInstance().getBaseUri() + option_img_uri.get(i));
            }
        }
    }

    public ArrayList<String> getCorrect_option() {
        return correct_option;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_img_uri(String question_img_uri) {
        this.question_img_uri = validateImageUri(question_img_uri);
    }

    public void setCorrect_option(ArrayList<String> correct_option) {
        this.correct_option = correct_option;
    }

    public String getOption_view_type() {
        return option_view_type;
    }

    public void setOption_view_type(String option_view_type) {
        this.option_view_type = option_view_type;
    }

    public int getCurrentOptionItemClickedPosition() {
        return currentOptionItemClickedPosition;
    }

    public void setCurrentOptionItemClickedPosition(int currentOptionItemClickedPosition) {
        this.currentOptionItemClickedPosition = currentOptionItemClickedPosition;
    }

    public static Creator<Exercise> getCREATOR() {
        return CREATOR;
    }

    public ArrayList<String> getUserAnswer() {
        return userAnswer;
    }

    /**
     * Expected to hold one entry per option, indexed by option position, since the adapter and the
     * fragment read and write it by position.
     */
    public void setUserAnswer(ArrayList<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match createFromParcel exactly. Both write the three lists in the
     * same order: correct options, then option URIs, then answers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(question);
        dest.writeString(question_img_uri);
        dest.writeString(option_view_type);
        dest.writeStringList(correct_option);
        dest.writeStringList(option_img_uri);
        dest.writeStringList(userAnswer);
        dest.writeInt(currentOptionItemClickedPosition);
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {

            // The reads below fill the lists created at field declaration directly, so no setter
            // runs and option URIs are not prefixed a second time.
            Exercise exerciseContent = new Exercise();

            exerciseContent.question = source.readString();
            exerciseContent.question_img_uri = source.readString();
            exerciseContent.option_view_type = source.readString();
            source.readStringList(exerciseContent.correct_option);
            source.readStringList(exerciseContent.option_img_uri);
            source.readStringList(exerciseContent.userAnswer);

            exerciseContent.currentOptionItemClickedPosition = source.readInt();
            return exerciseContent;
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };


    /**
     * if image_uri is neither blank nor contains "http://", "https://" or "file:///", prepend "file:///" with the base path
     *
     * @param image_uri store image uri of exercise question
     * @return return right file path
     */
    public String validateImageUri(String image_uri) {

        // Blank values, an empty string or a single space, pass through unchanged so
        // ExerciseFragment can detect a missing question image by comparing against them; the
        // argument must not be null.
        if (image_uri.contains("http://") || image_uri.contains("https://") || image_uri.contains("file:///") || image_uri.equals("") || image_uri.equals(" ")) {

            return image_uri;
        }

        return "file:///" + DataHolder.getInstance().getBaseUri() + image_uri;
    }
}
