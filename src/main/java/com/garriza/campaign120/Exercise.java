/*
 * Models one pager page: question options, answer options, right answers, the user's answer list,
 * a clicked position where -1 means none, a string array, an image URL and the question text, all
 * Parcel-ready. The four lists start as empty non-null lists, so the Parcel constructor can fill
 * them in place. setImageUrl turns relative paths into full URIs using the base URI in DataHolder.
 * writeToParcel and the Parcel constructor use the same field order.
 */
package com.garriza.campaign120;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable {

	private ArrayList<String> rightanswer=new ArrayList<String>();
	private ArrayList<String> questionoptions = new ArrayList<String>();
	private ArrayList<String> answeroptions = new ArrayList<String>();
	/**
	 * Campp120.resetExercise replaces this list with a copy of questionoptions.
	 */
	private ArrayList<String> userAnswer = new ArrayList<String>();
	/**
	 * -1 means no option has been clicked; Campp120.resetExercise sets it back to -1.
	 */
	private int clickedPosition=-1;
	private String imageUrl;
	private String questionText;
	private String[] currentOptionItemClickedPosition;
	public Exercise() {

	}

	/**
	 * Fills the pre-created lists and reads the other fields in the same order writeToParcel
	 * writes them.
	 */
	public Exercise(Parcel source) {
		source.readStringList(questionoptions);
		source.readStringList(answeroptions);
		source.readStringList(rightanswer);
		// createStringArray returns null when a null array was written, so this field may be null
		// after parceling.
		currentOptionItemClickedPosition = source.createStringArray();
		clickedPosition = source.readInt();
		source.readStringList(userAnswer);
		imageUrl=source.readString();
		questionText=source.readString();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		if(imageUrl!=null)
		{
			if(!imageUrl.contains("http://") && !imageUrl.contains("https://") && !imageUrl.contains("file:///")){
				this.imageUrl = "file:///"
						+ DataHolder.getInstance().getBaseUri() + (DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/") + imageUrl;
			}
			else{
				this.imageUrl=imageUrl;
			}
		}
		else
		{
			this.imageUrl=imageUrl;
		}
	}




	public String getQuestionText() {
		return questionText;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public int getClickedPosition() {
		return clickedPosition;
	}

	public void setClickedPosition(int clickedPosition) {
		this.clickedPosition = clickedPosition;
	}



	public ArrayList<String> getRightanswer() {
		return rightanswer;
	}

	public ArrayList<String> getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(ArrayList<String> userAnswer) {
		this.userAnswer = userAnswer;
	}

	public void setRightanswer(ArrayList<String> rightanswer) {
		this.rightanswer = rightanswer;
	}
	
	
	public String[] getCurrentOptionItemClickedPosition() {
		return currentOptionItemClickedPosition;
	}

	public void setCurrentOptionItemClickedPosition(
			String[] currentOptionItemClickedPosition) {
		this.currentOptionItemClickedPosition = currentOptionItemClickedPosition;
	}

	public ArrayList<String> getQuestionoptions() {
		return questionoptions;
	}

	public void setQuestionoptions(ArrayList<String> questionoptions) {
		this.questionoptions = questionoptions;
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
	 * The order here is the contract the Parcel constructor relies on; changing one side alone
	 * misreads every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(questionoptions);
		dest.writeStringList(answeroptions);
		dest.writeStringList(rightanswer);
		dest.writeStringArray(currentOptionItemClickedPosition);
		dest.writeInt(clickedPosition);
		dest.writeStringList(userAnswer);
		dest.writeString(imageUrl);
		dest.writeString(questionText);
	}

	public static Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {

		@Override
		public Exercise createFromParcel(Parcel source) {

			return new Exercise(source);
		}

		@Override
		public Exercise[] newArray(int size) {

			return null;
		}
	};
}
