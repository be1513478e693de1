/*
 * Holds one exercise as a Parcel-ready record: a nested Question, three strings, an int value and
 * a boolean selection flag that starts false. writeToParcel and the Parcel constructor handle the
 * fields in the same order, with the Question first. The Question is written with writeParcelable,
 * which stores its class name, so reading it back needs Question's class loader.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {

	private Question question;
	private String aboutExercise;
	private String heading_audio;
	private String heading_title_audio;
	int anyAnsMayCorrect;
	/**
	 * Stays false until setOptionSelected is called or a parceled value of 1 is read back.
	 */
	private boolean optionSelected = false;
	
	public Exercise() {
	}
	
	public Exercise(Parcel source) {
		// Question's class loader lets Parcel resolve the class name that writeParcelable stored;
		// a null question comes back as null.
		question = source.readParcelable(Question.class.getClassLoader());
		aboutExercise = source.readString();
		heading_audio = source.readString();
		heading_title_audio = source.readString();
		anyAnsMayCorrect = source.readInt();
		// The boolean travels as an int: 1 reads as true and any other value as false, matching
		// the 1/0 that writeToParcel writes.
		optionSelected = source.readInt()==1?true:false; 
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

	public String getHeading_audio() {
		return heading_audio;
	}

	public void setHeading_audio(String heading_audio) {
		this.heading_audio = heading_audio;
	}

	public String getHeading_title_audio() {
		return heading_title_audio;
	}

	public void setHeading_title_audio(String heading_title_audio) {
		this.heading_title_audio = heading_title_audio;
	}

	public int getAnyAnsMayCorrect() {
		return anyAnsMayCorrect;
	}

	public void setAnyAnsMayCorrect(int anyAnsMayCorrect) {
		this.anyAnsMayCorrect = anyAnsMayCorrect;
	}

	public boolean isOptionSelected() {
		return optionSelected;
	}

	public void setOptionSelected(boolean optionSelected) {
		this.optionSelected = optionSelected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay first to match the constructor; each later write then lines up with the read
		// at the same position.
		dest.writeParcelable(question, flags);
		dest.writeString(aboutExercise);
		dest.writeString(heading_audio);
		dest.writeString(heading_title_audio);
		dest.writeInt(anyAnsMayCorrect);
		// Written as 1 for true and 0 for false, because Parcel has no boolean write here.
		dest.writeInt(optionSelected? 1 : 0);
	}

	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {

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
