/*
 * Holds one question's number and status and parcels them as two ints, which lets
 * TestHistoryData's question list survive writeList and readArrayList.
 */
package com.example.commonResources;

import android.os.Parcel;
import android.os.Parcelable;

public class TestResultData implements Parcelable {
    private int question_no;
    private int status;

    public TestResultData() {

    }

    /**
     * Reads question_no and then status, the same order writeToParcel writes them. CREATOR calls
     * this to rebuild each list entry.
     */
    public TestResultData(Parcel parcel) {
        this.question_no = parcel.readInt();
        this.status = parcel.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it reads entries back.
     */
    public static final Creator<TestResultData> CREATOR = new Creator<TestResultData>() {
        public TestResultData createFromParcel(Parcel in) {
            return new TestResultData(in);
        }

        public TestResultData[] newArray(int size) {
            return new TestResultData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.question_no);
        dest.writeInt(this.status);
    }

    public int getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
