/*
 * Holds one letter exercise: the capital and small letter, the correct option, the option image
 * URIs and the user's answer, selected option and update flag. It is Parcelable, so writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.garriza.campaign113;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exercise implements Parcelable{



	private String capital_letter;
	private String small_letter;
	private String correct_option;
	private String userAnswer;
	/**
	 * Created up front because both the setter and readStringList add into this list instead of
	 * replacing it.
	 */
	private ArrayList<String> option_img_uri = new ArrayList<String>();
	private int optionSelected = 0;
	private boolean allowedToUpdate;
	

	
	
	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String option) {
		this.userAnswer = option;
		
	}

	public ArrayList<String> getOption_img_uri() {
		return option_img_uri;
	}

	public void setOption_img_uri(ArrayList<String> option_img_uri) {
		for (int i = 0; i < option_img_uri.size(); i++) {
			if (!option_img_uri.get(i).contains("http://")&&!option_img_uri.get(i).contains("https://")&&!option_img_uri.get(i).contains("file:///")) {
				this.option_img_uri.add(i,"file:///"+DataHolder.getInstance().getBaseUri()+option_img_uri.get(i));
			} else {
				this.option_img_uri.add(i, option_img_uri.get(i));
			}
		}
	}
	
	public int getOptionSelected() {
		return optionSelected;
	}

	public void setOptionSelected(int optionSelected) {
		this.optionSelected = optionSelected;
	}

	public boolean isAllowedToUpdate() {
		return allowedToUpdate;
	}

	public void setAllowedToUpdate(boolean allowedToUpdate) {
		this.allowedToUpdate = allowedToUpdate;
	}

	public Exercise(){}

	
	
	
	public String getCapital_letter() {
		return capital_letter;
	}

	public String getSmall_letter() {
		return small_letter;
	}

	public String getCorrect_option() {
		return correct_option;
	}

	public void setCapital_letter(String capital_letter) {
		this.capital_letter = capital_letter;
	}

	public void setSmall_letter(String small_letter) {
		this.small_letter = small_letter;
	}

	public void setCorrect_option(String correct_option) {
		this.correct_option = correct_option;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(capital_letter);
		dest.writeString(small_letter);
		dest.writeString(correct_option);
		dest.writeStringList(option_img_uri);
		dest.writeString(userAnswer);
		// The boolean travels as 1 or 0 and is restored by comparing with 1.
		dest.writeInt(allowedToUpdate ? 1 : 0);
		dest.writeInt(optionSelected);
		
	}

	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {

		@Override
		public Exercise createFromParcel(Parcel source) {
			Exercise exercise=new Exercise();
			  
			exercise.setCapital_letter(source.readString());
			exercise.setSmall_letter(source.readString());
			exercise.setCorrect_option(source.readString());
			// Reads into the list the new instance already holds, matching the writeStringList
			// order above.
			source.readStringList(exercise.option_img_uri);
			exercise.setUserAnswer(source.readString());
			exercise.allowedToUpdate = source.readInt() == 1;
			exercise.optionSelected = source.readInt();
			return exercise;


		}

		@Override
		public Exercise[] newArray(int size) {

			return new Exercise[size];
		}
	};


}
