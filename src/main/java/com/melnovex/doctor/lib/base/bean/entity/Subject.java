/*
 * Parcelable subject with a name and a code, listed by querySubject. The Parcel constructor reads
 * the name and then the code, the order writeToParcel writes them.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Subject implements Parcelable {
    private String subjectName;
    private String subjectCode;

    public Subject() {
    }

    /**
     * Builds a named entry with no code; such an object writes a null code into a Parcel and reads
     * back null.
     */
    public Subject(String subjectName) {
        this.subjectName = subjectName;
    }

    protected Subject(Parcel in) {
        subjectName = in.readString();
        subjectCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectName);
        dest.writeString(subjectCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }
}
