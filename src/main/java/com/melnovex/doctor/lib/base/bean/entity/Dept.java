/*
 * A department value holding an id and a name, which can travel in an Intent or Bundle as a
 * Parcelable.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Dept implements Parcelable {
    private String id;
    private String deptName;

    public Dept() {
    }

    public Dept(String id, String deptName) {
        this.id = id;
        this.deptName = deptName;
    }

    /**
     * Fields are read in the same order that writeToParcel writes them. Changing one order without
     * the other would swap id and name.
     */
    protected Dept(Parcel in) {
        id = in.readString();
        deptName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(deptName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<Dept> CREATOR = new Creator<Dept>() {
        @Override
        public Dept createFromParcel(Parcel in) {
            return new Dept(in);
        }

        @Override
        public Dept[] newArray(int size) {
            return new Dept[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDeptName() {
        return deptName;
    }
}
