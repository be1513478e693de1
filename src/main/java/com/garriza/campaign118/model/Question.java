/*
 * Models one question: its text and media URIs, its options, the indexes of the right answer, the
 * learner's selections and check flags, all Parcel-ready. The image, hint and solution setters
 * turn relative paths into full URIs using the base URI held by the DataHolder singleton, so that
 * base URI must be set and non-null before they run. setRightAnswer also creates the empty
 * userAnswer list that setUserSelection appends to. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign118.DataHolder;

import java.util.ArrayList;

public class Question implements Parcelable {

	private String questionText;
	private String questionImage;
	private String questionAudioUri;
	private int media_types;
	private int optionViewType;
	private String subQuestionText;
	private String hintUri;
	private String solutionUri;
	private ArrayList<Option> options;
	private int[] rightAnswer;
	/**
	 * Null until setRightAnswer, setUserAnswer or the Parcel constructor supplies a list.
	 */
	private ArrayList<Integer> userAnswer;
	private boolean correctlyAttempted;
	private int questionNumber;
	private int chapterNumber;
	private boolean quesChecked;

	public Question() {
	}

	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public String getQuestionImage() {
		return questionImage;
	}

	public void setQuestionImage(String questionImage) {
		if (null == questionImage || questionImage.contains("http://") || questionImage.contains("https://")
				|| questionImage.contains("file:///")) {
			this.questionImage = questionImage;
		} else {
			if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
				this.questionImage = "file:///"
						+ DataHolder.getInstance().getBaseUri() + "/"
						+ questionImage;
			} else {
				this.questionImage = "file:///"
						+ DataHolder.getInstance().getBaseUri() + questionImage;
			}
		}
	}

	public String getQuestionAudioUri() {
		return questionAudioUri;
	}

	public void setQuestionAudioUri(String questionAudioUri) {
		this.questionAudioUri = questionAudioUri;
	}

	public ArrayList<Option> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<Option> options) {
		this.options = options;
	}

	public int[] getRightAnswer() {
		return rightAnswer;
	}

	/**
	 * Each call also replaces userAnswer with a new empty list, which discards any earlier
	 * selections.
	 */
	public void setRightAnswer(int[] rightAnswer) {
		this.rightAnswer = rightAnswer;
		this.userAnswer = new ArrayList<Integer>();
	}

	public int getOptionViewType() {
		return optionViewType;
	}

	public void setOptionViewType(int optionViewType) {
		this.optionViewType = optionViewType;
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

	/**
	 * Appends without checking for duplicates, so choosing option 3 twice gives [3, 3]. userAnswer
	 * must already exist, through setRightAnswer, setUserAnswer or parceling.
	 */
	public void setUserSelection(int selectedOption) {
		this.userAnswer.add(selectedOption);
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

	/**
	 * Unlike the image setter, this always prefixes the base URI, with a "/" between the parts
	 * when the base URI lacks one. A null argument keeps the previous value.
	 */
	public void setHintUri(String hintUri) {
		if (null != hintUri)
			this.hintUri = "file:///"
					+ DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + hintUri;
	}

	
	public boolean isCorrectlyAttempted() {
		return correctlyAttempted;
	}

	public void setCorrectlyAttempted(boolean correctlyAttempted) {
		this.correctlyAttempted = correctlyAttempted;
	}

	public String getSolutionUri() {
		return solutionUri;
	}

	public void setSolutionUri(String solutionUri) {
		if (null != solutionUri) {
			if (media_types == 2) {
				this.solutionUri = DataHolder.getInstance().getBaseUri()
						+ (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + solutionUri;
			} else {
				this.solutionUri = "file:///"
						+ DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + solutionUri;
			}
		}
	}

	public String getSubQuestionText() {
		return subQuestionText;
	}

	public void setSubQuestionText(String subQuestionText) {
		this.subQuestionText = subQuestionText;
	}

	public ArrayList<Integer> getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(ArrayList<Integer> userAnswer) {
		this.userAnswer = userAnswer;
	}

	
	public boolean isQuesChecked() {
		return quesChecked;
	}

	public void setQuesChecked(boolean quesChecked) {
		this.quesChecked = quesChecked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(questionText);
		dest.writeString(questionImage);
		dest.writeString(questionAudioUri);
		dest.writeString(subQuestionText);
		// Options use the typed-list form and are read back through Option.CREATOR into a list the
		// constructor creates.
		dest.writeTypedList(options);
		dest.writeIntArray(rightAnswer);
		dest.writeInt(optionViewType);
		dest.writeInt(questionNumber);
		dest.writeInt(chapterNumber);
		// The selection list is written through Java serialization, which takes a null list as
		// well, and the constructor casts it back.
		dest.writeSerializable(userAnswer);
		dest.writeInt(media_types);
		dest.writeString(hintUri);
		dest.writeString(solutionUri);
		// Both flags travel as 1/0 ints and read back as true only for 1.
		dest.writeInt(correctlyAttempted? 1 : 0);
		dest.writeInt(quesChecked? 1 : 0);
	}

	public static final Creator<Question> CREATOR = new Creator<Question>() {

		@Override
		public Question createFromParcel(Parcel source) {
			return new Question(source);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

	/**
	 * Reads each field in the exact order writeToParcel wrote it. Direct assignment bypasses the
	 * path-resolving setters, so URIs that were already resolved are not prefixed a second time.
	 */
	Question(Parcel source) {
		questionText = source.readString();
		questionImage = source.readString();
		questionAudioUri = source.readString();
		subQuestionText = source.readString();
		options = new ArrayList<Option>();
		source.readTypedList(options, Option.CREATOR);
		rightAnswer = source.createIntArray();
		optionViewType = source.readInt();
		questionNumber = source.readInt();
		chapterNumber = source.readInt();
		// Unchecked cast: the stream returns whatever list object was serialized.
		userAnswer = (ArrayList<Integer>)source.readSerializable();
		media_types = source.readInt();
		hintUri = source.readString();
		solutionUri = source.readString();
		correctlyAttempted = source.readInt()== 1? true: false;
		quesChecked = source.readInt()== 1? true: false;
	}
}
