/*
 * Wraps a Book with per-user values: an activation date, a json string, like and tag status ints,
 * and visible and menu flags. The whole object is Parcelable. writeToParcel and the Parcel
 * constructor, reached through CREATOR, share one fixed field order, as the comments on them spell
 * out. The nested Book travels through its own Parcelable code.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MyBook implements Parcelable {
	private Date activateDate;
	private String json;
	private int likeStatus;
	private int tagStatus;
	private Book book;

	/**
	 * Visible starts at 1 and menu at 0. A MyBook from the no-argument constructor therefore holds
	 * a visible value of 1 until setVisible changes it.
	 */
	private int isVisible = 1;
    private int isMenuBook = 0;

    public MyBook() {
	}

	/**
	 * activateDate is written last, so it survives a round trip through a Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.json);
		dest.writeInt(this.likeStatus);
		dest.writeInt(this.tagStatus);
		dest.writeParcelable(this.book, flags);
		dest.writeInt(this.isVisible);
		dest.writeInt(this.isMenuBook);
		// The date goes through Java serialization rather than as a long, so a null date is
		// written and read back as null.
		dest.writeSerializable(this.activateDate);
	}

	/**
	 * Reads in the same order writeToParcel writes: json, likeStatus, tagStatus, book, isVisible,
	 * isMenuBook, activateDate.
	 */
	protected MyBook(Parcel in) {
		this.json = in.readString();
		this.likeStatus = in.readInt();
		this.tagStatus = in.readInt();
		// Book's class loader is passed so readParcelable can find Book's CREATOR; a book written
		// as null comes back null.
		this.book = in.readParcelable(Book.class.getClassLoader());
		this.isVisible = in.readInt();
		this.isMenuBook = in.readInt();
		this.activateDate = (Date) in.readSerializable();
	}

	public static final Creator<MyBook> CREATOR = new Creator<MyBook>() {
		@Override
		public MyBook createFromParcel(Parcel source) {
			return new MyBook(source);
		}

		@Override
		public MyBook[] newArray(int size) {
			return new MyBook[size];
		}
	};

	public Date getActivateDate() {
		return activateDate;
	}

	public void setActivateDate(Date activateDate) {
		this.activateDate = activateDate;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}

	public int getTagStatus() {
		return tagStatus;
	}

	public void setTagStatus(int tagStatus) {
		this.tagStatus = tagStatus;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the raw int flag, not a boolean, even though the name starts with is.
	 */
	public int isVisible() {
		return this.isVisible;
	}

	public void setVisible(int visible) {
		this.isVisible = visible;
	}

    public int isMenuBook() {
        return isMenuBook;
    }

    public void setMenuBook(int menuBook) {
        isMenuBook = menuBook;
    }


    @Override
	public String toString() {
		return "MyBook{" +
				"activateDate=" + activateDate +
				", json='" + json + '\'' +
				", likeStatus=" + likeStatus +
				", tagStatus=" + tagStatus +
				", book=" + book +
				", isVisible=" + isVisible +
                ", isMenuBook=" + isMenuBook +
                '}';
	}
}
