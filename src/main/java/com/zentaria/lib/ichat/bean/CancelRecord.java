/*
 * Parcelable wrapper around a single int count, so it can travel inside an Intent or Bundle.
 */
package com.zentaria.lib.ichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelRecord implements Parcelable {

    private int num;

    public CancelRecord(int num) {
        this.num = num;
    }


    /**
     * Reads fields in the same order writeToParcel writes them; here that is one int.
     */
    protected CancelRecord(Parcel in) {
        num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static creator that Android needs to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CancelRecord> CREATOR = new Creator<CancelRecord>() {
        @Override
        public CancelRecord createFromParcel(Parcel in) {
            return new CancelRecord(in);
        }

        @Override
        public CancelRecord[] newArray(int size) {
            return new CancelRecord[size];
        }
    };
}
