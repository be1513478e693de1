/*
 * Holds one question of a campaign: its text, its image and audio locations, the accepted answers
 * (one array, or several alternative sets through MultipleAnswer), the user's answer for each
 * blank, its clues and its attempt and state flags. It is parcelable so that it can travel inside
 * CampData. setHintUri and setSolutionUri prefix a base location from DataHolder. The solution
 * prefix depends on media_types, so setMedia_types must come before setSolutionUri. setTotalBlanks
 * allocates userAnswers, which updateUserAnswer then fills by index.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign109.DataHolder;

import java.util.ArrayList;

public class Exercise implements Parcelable {
    /**
     * Image locations are stored exactly as given, with no base prefix added, unlike hint and
     * solution locations.
     */
    String[] questionImagesUri;

    // right answers for this question
    String[] rightAnswer;

    String question;

    // answers entered by the user, one per blank
    String[] userAnswers;

    // hold info for case sensitivity
    int answer_case_sensitive;

    /**
     * Set through setTotalBlanks, which also resizes userAnswers to this count.
     */
    int totalBlanks;

    int validationType;

    /**
     * Public, so it can be read directly as well as through getExerciseType.
     */
    public int exerciseType;

    int exerciseSize;

    int image_clue;

    /**
     * Only stored and parcelled in this class; its meaning is set by callers.
     */
    int clue_image_current_index;


    String audio_uri;

    private ArrayList<Clue> clues;

    private boolean correctlyAttempted;

    private boolean buttonEnabled;
    private boolean attempted;
    private boolean isChecked;
    /**
     * Kept as an int rather than a boolean and parcelled as is, so any value a caller sets
     * survives the trip.
     */
    private int isMultipleAnswer;

    /**
     * Each entry is one alternative set of accepted answers.
     */
    private ArrayList<MultipleAnswer> multipleRightAnswers;

    private ArrayList<Integer> ansStatus;

    int question_number;

    private String question_heading;

    private int media_types;
    private String hintUri;
    private String solutionUri;

    public Exercise() {
    }

    public Exercise(Parcel in) {
        // Every read here must follow the order of writeToParcel, because a Parcel has no field
        // names and a mismatch misreads every later value.
        questionImagesUri = in.createStringArray();
        rightAnswer = in.createStringArray();
        question = in.readString();
        userAnswers = in.createStringArray();
        answer_case_sensitive = in.readInt();
        totalBlanks = in.readInt();
        validationType = in.readInt();
        exerciseType = in.readInt();
        exerciseSize = in.readInt();
        image_clue = in.readInt();
        clue_image_current_index = in.readInt();
        audio_uri = in.readString();
        // The lists are created fresh so that readTypedList has a target. Each element is rebuilt
        // through its own CREATOR.
        clues = new ArrayList<>();
        in.readTypedList(this.clues, Clue.CREATOR);
        multipleRightAnswers = new ArrayList<>();
        in.readTypedList(this.multipleRightAnswers, MultipleAnswer.CREATOR);
        // Booleans travel as ints: 1 means true, and any other value reads as false.
        correctlyAttempted = in.readInt() == 1;
        buttonEnabled = in.readInt() == 1;
        attempted = in.readInt() == 1;
        isChecked = in.readInt() == 1;
        isMultipleAnswer = in.readInt();
        ansStatus = new ArrayList<>();
        // readList appends into the fresh list the values that writeList stored.
        in.readList(this.ansStatus, ArrayList.class.getClassLoader());
        question_number = in.readInt();
        question_heading = in.readString();
        media_types = in.readInt();
        hintUri = in.readString();
        solutionUri = in.readString();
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

    public ArrayList<Integer> getAnsStatus() {
        return ansStatus;
    }

    public void setAnsStatus(ArrayList<Integer> ansStatus) {
        this.ansStatus = ansStatus;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }

    public int getExerciseSize() {
        return exerciseSize;
    }

    public void setExerciseSize(int exerciseSize) {
        this.exerciseSize = exerciseSize;
    }

    public String[] getQuestionImagesUri() {
        return questionImagesUri;
    }

    public void setQuestionImagesUri(String[] questionImagesUri) {
        this.questionImagesUri = questionImagesUri;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public int getValidationType() {
        return validationType;
    }

    public void setValidationType(int validationType) {
        this.validationType = validationType;
    }

    public int getImage_clue() {
        return image_clue;
    }

    public void setImage_clue(int image_clue) {
        this.image_clue = image_clue;
    }

    public int getClue_image_current_index() {
        return clue_image_current_index;
    }

    public void setClue_image_current_index(int clue_image_current_index) {
        this.clue_image_current_index = clue_image_current_index;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAudio_uri() {
        return audio_uri;
    }

    public void setAudio_uri(String audio_uri) {
        this.audio_uri = audio_uri;
    }

    public ArrayList<Clue> getClues() {
        return clues;
    }

    public void setClues(ArrayList<Clue> clues) {
        this.clues = clues;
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
        if (uri != null)
            this.hintUri = "file:///" + DataHolder.getInstance().getBaseUri() + uri;
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String uri) {
        if (uri != null) {
            if (media_types == 2)
                this.solutionUri = DataHolder.getInstance().getBaseUri() + uri;
            else
                this.solutionUri = "file:///" + DataHolder.getInstance().getBaseUri() + uri;
        }

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them. Adding a field means
        // adding it at the same position on both sides.
        dest.writeStringArray(questionImagesUri);
        dest.writeStringArray(rightAnswer);
        dest.writeString(question);
        dest.writeStringArray(userAnswers);
        dest.writeInt(answer_case_sensitive);
        dest.writeInt(totalBlanks);
        dest.writeInt(validationType);
        dest.writeInt(exerciseType);
        dest.writeInt(exerciseSize);
        dest.writeInt(image_clue);
        dest.writeInt(clue_image_current_index);
        dest.writeString(audio_uri);
        dest.writeTypedList(clues);
        dest.writeTypedList(multipleRightAnswers);
        // Booleans are encoded as 1 or 0 to match the "== 1" checks when reading.
        dest.writeInt(correctlyAttempted ? 1 : 0);
        dest.writeInt(buttonEnabled ? 1 : 0);
        dest.writeInt(attempted ? 1 : 0);
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeInt(isMultipleAnswer);
        // Writes ansStatus as a generic list. The Parcel constructor reads it back with readList.
        dest.writeList(ansStatus);
        dest.writeInt(question_number);
        dest.writeString(question_heading);
        dest.writeInt(media_types);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);
    }

    public int getTotalBlanks() {
        return totalBlanks;
    }

    public void setTotalBlanks(int totalBlanks) {
        this.totalBlanks = totalBlanks;
        // Replaces userAnswers with a new array of nulls, so earlier answers are lost. Zero gives
        // an empty array, and a negative count throws NegativeArraySizeException.
        this.userAnswers = new String[totalBlanks];
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void updateUserAnswer(int i, String user_answer) {
        // i must be in the range 0 to totalBlanks minus 1, and setTotalBlanks or setUserAnswers
        // must have run first. Surrounding whitespace is stripped, so " cat " is stored as "cat".
        // A null answer throws NullPointerException.
        userAnswers[i] = user_answer.trim();
    }

    public String[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String[] getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String[] userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getAnswer_case_sensitive() {
        return answer_case_sensitive;
    }

    public void setAnswer_case_sensitive(int answer_case_sensitive) {
        this.answer_case_sensitive = answer_case_sensitive;
    }

    public int getIsMultipleAnswer() {
        return isMultipleAnswer;
    }

    public void setIsMultipleAnswer(int isMultipleAnswer) {
        this.isMultipleAnswer = isMultipleAnswer;
    }

    public ArrayList<MultipleAnswer> getMultipleRightAnswers() {
        return multipleRightAnswers;
    }

    public void setMultipleRightAnswers(ArrayList<MultipleAnswer> multipleRightAnswers) {
        this.multipleRightAnswers = multipleRightAnswers;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    /**
     * One alternative set of accepted answers. An Exercise keeps a list of these in
     * multipleRightAnswers and parcels them through CREATOR.
     */
    public static class MultipleAnswer implements Parcelable {
        String[] multipleRightAnswer;

        public MultipleAnswer() {
        }

        MultipleAnswer(Parcel in) {
            multipleRightAnswer = in.createStringArray();
        }

        public String[] getMultipleRightAnswer() {
            return multipleRightAnswer;
        }

        public void setMultipleRightAnswer(String[] multipleRightAnswer) {
            this.multipleRightAnswer = multipleRightAnswer;
        }

        public static final Parcelable.Creator<MultipleAnswer> CREATOR = new Parcelable.Creator<MultipleAnswer>() {
            @Override
            public MultipleAnswer createFromParcel(Parcel in) {
                return new MultipleAnswer(in);
            }

            @Override
            public MultipleAnswer[] newArray(int size) {
                return new MultipleAnswer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The only field, so the Parcel constructor reads back just this one string array.
            dest.writeStringArray(multipleRightAnswer);
        }
    }
}
