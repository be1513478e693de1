/*
 * Models one quiz question: its audio, heading, text, image, option list and right-answer index,
 * plus the user's answer and display state. It moves across Parcels so it can be passed in
 * fragment arguments and Intents. writeToParcel and CREATOR.createFromParcel handle all fourteen
 * fields in one fixed order, so any new field must be added to both at the same spot. The hint and
 * solution URI setters build full paths from the base URI held in DataHolder, so that base must be
 * set before they run.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {
    private String heading_audio;
    private String question_heading;
    private int chapter_number;
    private int question_number;
    private String question_text;
    private String question_image_uri;
    /**
     * Created here so that createFromParcel can fill it in place with readTypedList. setOptions
     * replaces it.
     */
    private ArrayList<Option> options = new ArrayList<>();
    private int right_answer;

    /**
     * Starts at -1 and is carried through the Parcel, so a restored exercise keeps whatever value
     * setUserAnswers last stored.
     */
    private int userAnswer = -1;
    private boolean allowedToUpdate;
    private int dragedItemPosition;
    private int media_types;
    /**
     * Stored already expanded by setHintUri, not as the raw path that was passed in.
     */
    private String hintUri;
    private String solutionUri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(heading_audio);
        dest.writeString(question_heading);
        dest.writeInt(chapter_number);
        dest.writeInt(question_number);
        dest.writeString(question_text);
        dest.writeString(question_image_uri);
        dest.writeTypedList(options);
        dest.writeInt(right_answer);
        dest.writeInt(userAnswer);
        // The flag goes out as 1 or 0, and createFromParcel treats only 1 as true.
        dest.writeInt(allowedToUpdate ? 1 : 0);
        dest.writeInt(dragedItemPosition);
        dest.writeInt(media_types);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);

    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through the setters. Hint and solution URIs
            // that were already expanded are therefore restored as they are, without a second
            // prefix.
            Exercise exercise = new Exercise();
            exercise.heading_audio = in.readString();
            exercise.question_heading = in.readString();
            exercise.chapter_number = in.readInt();
            exercise.question_number = in.readInt();
            exercise.question_text = in.readString();
            exercise.question_image_uri = in.readString();
            // Reads into the list made at field initialisation, using Option.CREATOR for each
            // element.
            in.readTypedList(exercise.options, Option.CREATOR);
            exercise.right_answer = in.readInt();
            exercise.userAnswer = in.readInt();
            exercise.allowedToUpdate = in.readInt() == 1;
            exercise.dragedItemPosition = in.readInt();
            exercise.media_types = in.readInt();
            exercise.hintUri = in.readString();
            exercise.solutionUri = in.readString();
            return exercise;
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    public boolean isAllowedToUpdate() {
        return allowedToUpdate;
    }

    public void setAllowedToUpdate(boolean allowedToUpdate) {
        this.allowedToUpdate = allowedToUpdate;
    }

    public int getChapter_number() {
        return chapter_number;
    }

    public void setChapter_number(int chapter_number) {
        this.chapter_number = chapter_number;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getQuestion_image_uri() {
        return question_image_uri;
    }

    public void setQuestion_image_uri(String question_image_uri) {
        this.question_image_uri = question_image_uri;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Option> options) {
        this.options = options;
    }

    public int getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(int right_answer) {
        this.right_answer = right_answer;
    }

    public int getUserAnswers() {
        return userAnswer;
    }

    public void setUserAnswers(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getDragedItemPosition() {
        return dragedItemPosition;
    }

    public void setDragedItemPosition(int dragedItemPosition) {
        this.dragedItemPosition = dragedItemPosition;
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

    public void setHintUri(String hintUri) {
        if(hintUri != null)
        this.hintUri = "file:///"+ DataHolder.getInstance().getBaseUri()+ hintUri;
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String solutionUri) {
        if(solutionUri != null){
            if(this.media_types == 2){
                this.solutionUri =  DataHolder.getInstance().getBaseUri() + solutionUri;
            }else{
                this.solutionUri = "file:///" + DataHolder.getInstance().getBaseUri() + solutionUri;
            }
        }

    }

    /**
     * Holds one answer choice's text and image URI. It is parcelled as two strings, text then
     * image, and the Parcel constructor reads them in that order.
     */
    public static class Option implements Parcelable {
        private String option_text;
        private String option_image_uri;

        protected Option(Parcel in) {
            option_text = in.readString();
            option_image_uri = in.readString();
        }

        public Option() {

        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        public String getOption_text() {
            return option_text;
        }

        public void setOption_text(String option_text) {
            this.option_text = option_text;
        }

        public String getOption_image_uri() {
            return option_image_uri;
        }

        public void setOption_image_uri(String option_image_uri) {
            this.option_image_uri = option_image_uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(option_text);
            dest.writeString(option_image_uri);
        }
    }
}
