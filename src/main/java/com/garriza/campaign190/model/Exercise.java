/*
 * Models one exercise with question text, an image URI and an audio URI as a Parcelable, whose
 * setters turn relative paths into full ones using DataHolder's base URI. The Parcel constructor
 * reads the three strings in the order writeToParcel writes them. It assigns the fields directly,
 * so the setters' rewriting is not applied again when an instance is unparceled.
 */
package com.garriza.campaign190.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign190.DataHolder;

import java.io.File;

public class Exercise implements Parcelable {


	private String exercise_text;
	private String exercise_img_uri;
	private String exercise_audio_uri;

    public Exercise() {
    }

    public String getExercise_audio_uri() {
		return exercise_audio_uri;
	}

	public void setExercise_audio_uri(String exercise_audio_uri) {
		if(!exercise_audio_uri.contains("http://")&&!exercise_audio_uri.contains("sdcard")&&!exercise_audio_uri.contains("storage")) {
			if(exercise_audio_uri.equalsIgnoreCase("")) {
				this.exercise_audio_uri = exercise_audio_uri;
			}else{
				this.exercise_audio_uri = DataHolder.getInstance().getBaseUri()+exercise_audio_uri;

			}
		}else {
			this.exercise_audio_uri = exercise_audio_uri;
		}
		// Non-http values are checked as a local file, so a local path that is not an existing
		// file ends up as "".
		File file = new File(this.exercise_audio_uri);
		if(!this.exercise_audio_uri.contains("http://") && !file.exists()){
			this.exercise_audio_uri = "";
		}
	}

	public String getQuestion_text() {
		return exercise_text;
	}

	public void setQuestion_text(String exercise_text) {
		this.exercise_text = exercise_text;
	}

	public String getQuestion_img_uri() {
		return exercise_img_uri;
	}

	public void setQuestion_img_uri(String exercise_img_uri) {

		if(exercise_img_uri.equalsIgnoreCase("")){
			this.exercise_img_uri = exercise_img_uri;
		}else if(!exercise_img_uri.contains("http://")&&!exercise_img_uri.contains("https://")&&!exercise_img_uri.contains("file:///")) {
			this.exercise_img_uri =  "file:///"+DataHolder.getInstance().getBaseUri()+exercise_img_uri;
		}else {
			this.exercise_img_uri = exercise_img_uri;
		}
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(exercise_text);
		out.writeString(exercise_img_uri);
		out.writeString(exercise_audio_uri);

	}

	public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
		public Exercise createFromParcel(Parcel in) {
			return new Exercise(in);
		}

		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
	};

	public Exercise(Parcel in) {
		exercise_text = in.readString();
		exercise_img_uri = in.readString();
		exercise_audio_uri = in.readString();
	}

}
