/*
 * Holds one test attempt as a Parcelable: ids, level, page number, marks, total, start and end
 * times, duration, the user's answers and per-question results. A Parcel stores values by position
 * without names. The Parcel constructor and writeToParcel must therefore use the same order and
 * matching types, and a new field must be added to both at the same place. Setters store the
 * caller's list references and getters return the stored lists.
 */
package com.example.commonResources;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TestHistoryData implements Parcelable {
    private int test_id;
    private long camp_id;
    private int level;
    private long book_id;
    private int page_no;
    private int marks;
    private int total;
    private String startTime;
    private String endTime;
    private long testTime;
    private ArrayList<Integer> userAns;
    private ArrayList<TestResultData> question;

    public TestHistoryData() {
    }

    /**
     * Private, so objects are rebuilt from a Parcel only through CREATOR.
     */
    private TestHistoryData(Parcel in) {
        this.test_id = in.readInt();
        this.camp_id = in.readLong();
        this.level = in.readInt();
        this.book_id = in.readLong();
        this.page_no = in.readInt();
        this.marks = in.readInt();
        this.total = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.testTime = in.readLong();
        // userAns goes through Java serialization; question is written with writeList, so its
        // TestResultData entries are read back through the Parcel.
        this.userAns = (ArrayList<Integer>) in.readSerializable();
        // Passing TestResultData's class loader lets the Parcel find that class and recreate each
        // entry through its CREATOR.
        this.question = (ArrayList<TestResultData>) in.readArrayList(TestResultData.class.getClassLoader());
    }

    /**
     * Android looks this field up by the exact name CREATOR when rebuilding objects from a Parcel.
     */
    public static final Creator<TestHistoryData> CREATOR = new Creator<TestHistoryData>() {
        public TestHistoryData createFromParcel(Parcel in) {
            return new TestHistoryData(in);
        }

        public TestHistoryData[] newArray(int size) {
            return new TestHistoryData[size];
        }
    };

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: ints and longs, then the two time strings,
        // testTime, then the two lists.
        dest.writeInt(this.test_id);
        dest.writeLong(this.camp_id);
        dest.writeInt(this.level);
        dest.writeLong(this.book_id);
        dest.writeInt(this.page_no);
        dest.writeInt(this.marks);
        dest.writeInt(this.total);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeLong(this.testTime);
        dest.writeSerializable(this.userAns);
        dest.writeList(this.question);
    }

    public long getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(long camp_id) {
        this.camp_id = camp_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    /**
     * getTrackable_name and setTrackable_name read and write page_no.
     */
    public int getTrackable_name() {
        return page_no;
    }

    public void setTrackable_name(int trackable_name) {
        this.page_no = trackable_name;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStart_time() {
        return startTime;
    }

    public void setStart_time(String start_time) {
        this.startTime = start_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String end_time) {
        this.endTime = end_time;
    }

    public void setUserAns(ArrayList<Integer> userAns) {
        this.userAns = userAns;
    }

    public ArrayList<Integer> getUserAns() {
        return userAns;
    }

    /**
     * getId and setId read and write test_id.
     */
    public int getId() {
        return test_id;
    }

    public void setId(int test_id) {
        this.test_id = test_id;
    }

    public void setTest_time(long test_time) {
        this.testTime = test_time;
    }

    public long getTest_time() {
        return testTime;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this object.
     */
    public ArrayList<TestResultData> getTestResultDataArrayList() {
        return question;
    }

    public void setTestResultDataArrayList(ArrayList<TestResultData> question) {
        this.question = question;
    }
}
