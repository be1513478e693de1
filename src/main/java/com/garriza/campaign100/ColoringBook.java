/*
 * Holds one coloring book's name, image path, heading audio and image folder, and lets it travel
 * between Android components as a Parcelable. writeToParcel writes the four strings and the Parcel
 * constructor reads them back in the same order, so the two must be changed together. CREATOR is
 * what Android uses to rebuild instances and arrays from a Parcel. Parser in this package fills an
 * instance through the setters.
 */
package com.garriza.campaign100;

import android.os.Parcel;
import android.os.Parcelable;

/**All the details of a "Coloring book" is stored here
 */
public class ColoringBook implements Parcelable{

   // book name and path of pictures
    private String bookName; //exercise name
    private String imagePath; //Exercise Image Uri
    private String heading_audio; //audio of heading
    private String imageDirectory; //image folder name


    public ColoringBook(){

    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them: name, image path, heading
     * audio, directory. Reordering either side would put values into the wrong fields.
     */
    protected ColoringBook(Parcel in) {
        bookName = in.readString();
        imagePath = in.readString();
        heading_audio = in.readString();
        imageDirectory=in.readString();

    }



    public static final Creator<ColoringBook> CREATOR = new Creator<ColoringBook>() {
        @Override
        public ColoringBook createFromParcel(Parcel in) {
            return new ColoringBook(in);
        }

        @Override
        public ColoringBook[] newArray(int size) {
            return new ColoringBook[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookName);
        dest.writeString(imagePath);
        dest.writeString(heading_audio);
        dest.writeString(imageDirectory);

    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String exerciseName) {
        this.bookName = exerciseName;
    }



    public String getImageDirectory() {
        return imageDirectory;
    }

    public void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String originalImagePath) {
        this.imagePath = originalImagePath;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }
    @Override
    public String toString() {
        // Lists the name, image path and heading audio.
        return "ColoringBook{" +
                "bookName='" + bookName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", heading_audio='" + heading_audio + '\'' +
                '}';
    }
}
