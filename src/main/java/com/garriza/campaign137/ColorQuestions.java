/*
 * One colour cell of an exercise, carried as a Parcelable: an id, a colour code string and a text.
 * GridQuestionAdapter trims color_code and passes it to Color.parseColor, so it must be a form
 * that method accepts, such as "#RRGGBB".
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorQuestions implements Parcelable {
    private String color_id;
    private String color_code;
    private String text;

    protected ColorQuestions(Parcel in) {
        color_id = in.readString();
        color_code = in.readString();
        text = in.readString();
    }

    public ColorQuestions() {
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getColor_code() {
        return color_code;
    }

    public void setColor_code(String color_code) {
        this.color_code = color_code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static final Creator<ColorQuestions> CREATOR = new Creator<ColorQuestions>() {
        @Override
        public ColorQuestions createFromParcel(Parcel in) {
            return new ColorQuestions(in);
        }

        @Override
        public ColorQuestions[] newArray(int size) {
            return new ColorQuestions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       // Written in the same order the Parcel constructor reads them, id, code, then text;
       // reordering either side swaps the fields.
       dest.writeString(this.color_id);
       dest.writeString(this.color_code);
       dest.writeString(this.text);

    }
}
