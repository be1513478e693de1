/*
 * Holds one answer option whose image path is turned into a full file URI as it is set, using the
 * base URI from DataHolder. That base must therefore be set before any relative path is stored.
 * The parcel constructor and writeToParcel move the text, the image and the checked flag in that
 * same order, with the flag written as an int.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign118.DataHolder;

/**
 * One answer option: its text and/or image and whether it has been checked.
 */
public class Option implements Parcelable {

	private String optionText;
	private String optionImage;
	private boolean isChecked;

	public Option() {
	}

	public Option(Parcel source) {
		optionText = source.readString();
		optionImage = source.readString();
		// 1 means checked, and any other int reads as false.
		isChecked = source.readInt() == 1;
	}

	public String getOptionText() {
		return optionText;
	}

	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}

	public String getOptionImage() {
		return optionImage;
	}

	/**
	 * Relative paths are resolved against the base URI, as Question.setQuestionImage does.
	 */
	public void setOptionImage(String optionImage) {
		// Null and values that already carry a scheme are stored unchanged; the test is contains,
		// so the scheme may appear anywhere in the string.
		if (null == optionImage || optionImage.contains("http://")
				|| optionImage.contains("https://")
				|| optionImage.contains("file:///")) {
			this.optionImage = optionImage;
		} else {
			if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
				this.optionImage = "file:///"
						+ DataHolder.getInstance().getBaseUri() + "/"
						+ optionImage;
			} else {
				this.optionImage = "file:///"
						+ DataHolder.getInstance().getBaseUri() + optionImage;
			}
		}
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(optionText);
		dest.writeString(optionImage);
		dest.writeInt(isChecked ? 1 : 0);
	}

	public static final Creator<Option> CREATOR = new Creator<Option>() {

		@Override
		public Option createFromParcel(Parcel source) {
			return new Option(source);
		}

		@Override
		public Option[] newArray(int size) {
			return new Option[size];
		}
	};
}
