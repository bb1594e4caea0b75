/*
 * An illness value with an id and a name, which can be parcelled into an Intent or Bundle.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Disease2 implements Parcelable {
    private String id;
    private String illName;

    /**
     * The fields start null. Apart from the Parcel constructor, no code in this class sets them.
     */
    public Disease2() {
    }

    /**
     * The read order mirrors writeToParcel exactly: id first, then illName.
     */
    protected Disease2(Parcel in) {
        id = in.readString();
        illName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(illName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Disease2> CREATOR = new Creator<Disease2>() {
        @Override
        public Disease2 createFromParcel(Parcel in) {
            return new Disease2(in);
        }

        @Override
        public Disease2[] newArray(int size) {
            return new Disease2[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getIllName() {
        return illName;
    }
}
