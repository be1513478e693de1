/*
 * Holds one exercise's question, heading text, heading image URI and heading audio path, and
 * flattens them into a Parcel. The Parcel constructor reads the fields in the order writeToParcel
 * writes them: question, heading text, image URI, audio. The image URI setter turns relative paths
 * into file URIs under the DataHolder base URI. The Parcel constructor assigns the field directly,
 * so a restored URI is not prefixed a second time.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign158.DataHolder;

public class Exercise implements Parcelable {

    private Question question;
    private String aboutExercise;
    private String question_heading_image_uri;
    private String heading_audio;

    public Exercise(Parcel parcel) {
        // The Question class loader is passed so readParcelable can find Question's CREATOR.
        this.question = parcel.readParcelable(Question.class.getClassLoader());
        this.aboutExercise = parcel.readString();
        this.question_heading_image_uri = parcel.readString();
        this.heading_audio = parcel.readString();
    }

    public Exercise() {

    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getQuestion_heading_image_uri() {
        return question_heading_image_uri;
    }

    public void setQuestion_heading_image_uri(String question_heading_image_uri) {

        if(question_heading_image_uri != null &&
                !question_heading_image_uri.contains("http://") &&
                !question_heading_image_uri.contains("https://") &&
                !question_heading_image_uri.contains("file:///"))
        {
            this.question_heading_image_uri = "file:///" + DataHolder.getInstance().getBaseUri() + question_heading_image_uri;
        }
        else
            this.question_heading_image_uri = question_heading_image_uri;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.question, flags);
        dest.writeString(this.aboutExercise);
        dest.writeString(this.question_heading_image_uri);
        dest.writeString(this.heading_audio);
    }

    public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel source) {
            return new Exercise(source);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
