/*
 * Holds one question: its text, its image URI, the number of the correct option kept as a string,
 * and the user's recorded answer, which starts empty. It is parceled field by field in a fixed
 * order that CREATOR reads back. setQuestion_img_uri delegates to setQuestionImgUri, which turns
 * relative paths into file URIs under the base URI held in DataHolder.
 */
package com.garriza.campaign115;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable{
	private String question;
	private String question_img_uri;
	private String correct_option;
	private String userAnswer="";
	
	
	
	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestion_img_uri(String question_img_uri) {
		this.setQuestionImgUri(question_img_uri );
	}

	public void setCorrect_option(String correct_option) {
		this.correct_option = correct_option;
	}
	
	

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	//----------------Getters-------------------------
	public String getQuestion() {
		return question;
	}
	public String getQuestion_img_uri() {
		return question_img_uri;
	}
	public String getCorrect_option() {
		return correct_option;
	}
	
	
	
	public String getUserAnswer() {
		return userAnswer;
	}
	//------------------------------------------------
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static Parcelable.Creator<Exercise> getCREATOR() {
		return CREATOR;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(question);
		dest.writeString(question_img_uri);
		dest.writeString(correct_option);
		dest.writeString(userAnswer);		
	}
	public void setQuestionImgUri(String uri) {
		if(uri.contains("http://") || uri.contains("https://") || uri.contains("file:///"))
		{
			this.question_img_uri=uri;
		}else if(uri.equals("")){
			this.question_img_uri=uri;
		}
		else{
			this.question_img_uri="file:///"+DataHolder.getInstance().getBaseUri()+uri;
		}
	}
		
	/**
	 * method to recreate exercise object from serialized data 
	 */
	public static final Parcelable.Creator<Exercise>
	CREATOR = new Parcelable.Creator<Exercise>() {
		public Exercise createFromParcel(Parcel in) {
			// Fields are assigned directly, not through setQuestionImgUri, so an image URI that is
			// already resolved gets no second prefix. The read order matches writeToParcel.
			Exercise ex=new Exercise();
			ex.question		=in.readString();
			ex.question_img_uri		=in.readString();
			ex.correct_option	=in.readString();
			ex.userAnswer       =in.readString();
			return ex;
		}
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};
	
}
