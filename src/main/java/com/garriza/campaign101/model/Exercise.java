/*
 * Models one question: its text or image path, answer choices, correct answer, the user's answer,
 * and its grading state. It is Parcelable so it can travel in fragment arguments and inside
 * CampData; writeToParcel and the Parcel constructor must handle their fields in the same order.
 * setQuestion turns a relative .png path into a file URI under DataHolder's base URI.
 */
package com.garriza.campaign101.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign101.DataHolder;

import java.util.ArrayList;

public class Exercise implements Parcelable {

	private String heading_audio;
	private String question;
	private String questionImageUri;
	private ArrayList<String> answeroptions = new ArrayList<String>();
	private String userAnswer;
	private String answer;
	private String imageUrl;
	private String answerimg;
	private String questionType;
	/**
	 * Starts at defaultState; the fragment sets unchecked in test mode, or correctAns or
	 * incorrectAns once it grades an answer.
	 */
	private ansStatus checkStatus = ansStatus.defaultState;
	/**
	 * -1 means no choice has been tapped yet.
	 */
	private int clicked_position=-1;  //to note the users clicked position in test mode

	public enum ansStatus
	{
		defaultState,
		unchecked,
		correctAns,
		incorrectAns;
	}
	public int getClicked_position() {
		return clicked_position;
	}

	public void setClicked_position(int clicked_position) {
		this.clicked_position = clicked_position;
	}

	public ansStatus getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(ansStatus checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		if (question.contains(".png")) {
			if (!question.contains("http://") && !question.contains("https://")
					&& !question.contains("file:///")) {
				this.question = "file:///"
						+ DataHolder.getInstance().getBaseUri() + question;
			} else {
				this.question = question;
			}
		} else {
			this.question = question;
		}

	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getHeading_audio() {
		return heading_audio;
	}

	public void setHeading_audio(String heading_audio) {
		this.heading_audio = heading_audio;
	}

	public String getAnswerimg() {
		return answerimg;
	}

	public void setAnswerimg(String answerimg) {
		this.answerimg = answerimg;
	}

	public ArrayList<String> getAnsweroptions() {
		return answeroptions;
	}

	public void setAnsweroptions(ArrayList<String> answeroptions) {
		this.answeroptions = answeroptions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The read order matches writeToParcel exactly, one string after another, so a field added to
	 * only one of the two methods shifts every later read.
	 */
	public Exercise(Parcel p)
	{
		heading_audio = p.readString();
		question = p.readString();
		questionImageUri = p.readString();
		answer = p.readString();
		userAnswer = p.readString();
		imageUrl = p.readString();
		answerimg = p.readString();
		questionType = p.readString();
		// readStringList fills the list created by the field initializer, which is still empty at
		// this point.
		p.readStringList(answeroptions);
		clicked_position = p.readInt();
	}
	
	public Exercise()
	{
		
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(heading_audio);
		dest.writeString(question);
		dest.writeString(questionImageUri);
		dest.writeString(answer);
		dest.writeString(userAnswer);
		dest.writeString(imageUrl);
		dest.writeString(answerimg);
		dest.writeString(questionType);
		dest.writeStringList(answeroptions);
		dest.writeInt(clicked_position);
		
	}

	/**
	 * Used by Bundle.getParcelable and by CampData's readTypedList to rebuild exercises.
	 */
	public static Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}

		public Exercise createFromParcel(Parcel p) {
			return new Exercise(p);
		}
	};

}
