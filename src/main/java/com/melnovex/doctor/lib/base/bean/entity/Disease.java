/*
 * A suspected-diagnosis value with an id, a name and a subject code. It can be parcelled on its
 * own, and it is also carried nested inside MyTriage's parcel.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Disease implements Parcelable {
    private String susptDiagnsId;
    private String susptDiagnsName;
    private String subjectCode;

    public Disease() {
    }

    /**
     * This constructor leaves subjectCode null, and it is then parcelled as null.
     */
    public Disease(String susptDiagnsId, String susptDiagnsName) {
        this.susptDiagnsId = susptDiagnsId;
        this.susptDiagnsName = susptDiagnsName;
    }

    /**
     * Fields are read in writeToParcel's order: id, name, then subject code. A mismatch would hand
     * each value to the wrong field.
     */
    protected Disease(Parcel in) {
        susptDiagnsId = in.readString();
        susptDiagnsName = in.readString();
        subjectCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(susptDiagnsId);
        dest.writeString(susptDiagnsName);
        dest.writeString(subjectCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Disease> CREATOR = new Creator<Disease>() {
        @Override
        public Disease createFromParcel(Parcel in) {
            return new Disease(in);
        }

        @Override
        public Disease[] newArray(int size) {
            return new Disease[size];
        }
    };

    public String getSusptDiagnsId() {
        return susptDiagnsId;
    }

    public String getSusptDiagnsName() {
        return susptDiagnsName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }
}
