package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One matching pair: a left draggable image and a right image, plus the expected answer and the
 * user's current drop state.
 */
class Exercise implements Parcelable{

	private String right_img_uri="",right_img_desc="",left_img_uri="",left_img_desc="",rightAnswer="",userAnswer="";
	/**
	 * -1 means no drop recorded; reset paths put both indices back to -1.
	 */
	private int targetIndex=-1;
	private int dragItemIndex=-1;

	public Exercise() {
	}

	/**
	 * Field order here must match writeToParcel exactly, strings first and then the two ints.
	 */
	Exercise(Parcel in){
		right_img_uri = in.readString();
		right_img_desc = in.readString();
		left_img_uri = in.readString();
		left_img_desc = in.readString();
		rightAnswer = in.readString();
		userAnswer = in.readString();
		targetIndex = in.readInt();
		dragItemIndex = in.readInt();
	}

	/**
	 * @return the right_img_uri
	 */
	public String getRight_img_uri() {
		return right_img_uri;
	}

	/**
	 * @return the left_img_desc
	 */
	public String getLeft_img_desc() {
		return left_img_desc;
	}

	/**
	 * @param right_img_desc the right_img_desc to set
	 */
	public void setRight_img_desc(String right_img_desc) {
		this.right_img_desc = right_img_desc;
	}

	/**
	 * @return the left_img_uri
	 */
	public String getLeft_img_uri() {
		return left_img_uri;
	}

	/**
	 * @param imgRemoteUri the right_img_uri to set
	 */
	public void setRight_img_uri(String imgRemoteUri) {
		// The stored value is the resolved URI, never the raw input.
		this.right_img_uri = validateImageUri(imgRemoteUri);
	}

	/**
	 * @param imgRemoteUri the left_img_uri to set
	 */
	public void setLeft_img_uri(String imgRemoteUri) {
		this.left_img_uri = validateImageUri(imgRemoteUri);
	}

	/**
	 * @param left_img_desc the left_img_desc to set
	 */
	public void setLeft_img_desc(String left_img_desc) {
		this.left_img_desc = left_img_desc;
	}

	/**
	 * @return the right_img_desc
	 */
	public String getRight_img_desc() {
		return right_img_desc;
	}

	/**
	 * @return the rightAnswer
	 */
	public String getRightAnswer() {
		return rightAnswer;
	}

	/**
	 * @param rightAnswer the rightAnswer to set
	 */
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}
	
	/**
	 * @return the targetIndex
	 */
	public int getTargetIndex() {
		return targetIndex;
	}

	/**
	 * @param targetIndex the targetIndex to set
	 */
	public void setTargetIndex(int targetIndex) {
		this.targetIndex = targetIndex;
	}

	/**
	 * @param userAnswer the userAnswer to set
	 */
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	/**
	 * @return the dragItemIndex
	 */
	public int getDragItemIndex() {
		return dragItemIndex;
	}

	/**
	 * @param dragItemIndex the dragItemIndex to set
	 */
	public void setDragItemIndex(int dragItemIndex) {
		this.dragItemIndex = dragItemIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(right_img_uri);
			dest.writeString(right_img_desc);
			dest.writeString(left_img_uri);
			dest.writeString(left_img_desc);
			dest.writeString(rightAnswer);
			dest.writeString(userAnswer);
			dest.writeInt(targetIndex);
			dest.writeInt(dragItemIndex);
	}

	public String validateImageUri(String remoteUri){
		String finalUri = remoteUri;
		if((remoteUri.contains("http://")==false) && (remoteUri.contains("https://")==false) && (remoteUri.contains("file:///")==false)){
			String baseUri = "file:///"+DataHolder.getInstance().getBaseUri()+(DataHolder.getInstance().getBaseUri().endsWith("/") ? "" : "/");
			finalUri = baseUri + remoteUri;
		}
		return finalUri;
	}

	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
		@Override
		public Exercise createFromParcel(Parcel inParcel) {
			return new Exercise(inParcel);
		}

		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};
}
