/*
 * Holds one exercise: the word to show, which AudioFragment renders as HTML, and the URI of its
 * pre-recorded audio. The audio setter resolves relative paths against DataHolder's base URI.
 * Parcelling writes and reads the two strings in a fixed order.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {
    private String word = "";
    private String pre_recorded_audio_uri = "";

    public String getWord() {
        return word;
    }

    public String getPre_recorded_audio_uri() {
        return pre_recorded_audio_uri;
    }

    public static Creator<Exercise> getCreator() {
        return CREATOR;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setPre_recorded_audio_uri(String pre_recorded_audio_uri) {
        if (pre_recorded_audio_uri.contains("http://") || pre_recorded_audio_uri.contains("https://") || pre_recorded_audio_uri.contains("file:///")) {
            this.pre_recorded_audio_uri = pre_recorded_audio_uri;
        } else {
            this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + pre_recorded_audio_uri;
        }
    }

    public Exercise() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(word);
        out.writeString(pre_recorded_audio_uri);
    }

    public static Creator<Exercise> CREATOR = new Creator<Exercise>() {

        @Override
        public Exercise createFromParcel(Parcel source) {
            Exercise e = new Exercise();
            // Fields are assigned directly rather than through the setter, so an already-resolved
            // URI is not prefixed with the base URI a second time.
            e.word = source.readString();
            e.pre_recorded_audio_uri = source.readString();
            return e;
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }

    };
}
