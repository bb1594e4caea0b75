/*
 * A doctor contact record holding the id, name, hospital, department id and name, phone, photo URL
 * and title. It is either filled in full by the eight-argument constructor or rebuilt from a
 * parcel. ReferralDetail uses this type for both its outDoctorYyq and recepDoctor fields.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptDoctor implements Parcelable {
    private String id;
    private String name;
    private String hospitalName;
    private String deptId;
    private String deptName;
    /**
     * The field and its getter both use the spelling telphone, so renaming one alone breaks the
     * pairing.
     */
    private String telphone;
    private String photoUrl;
    private String profTitle;

    public ReceiptDoctor() {
    }

    /**
     * All eight values are stored as given, nulls included, with no checks made.
     */
    public ReceiptDoctor(String id, String name, String hospitalName, String deptId, String deptName,
                         String telphone, String photoUrl, String profTitle) {
        this.id = id;
        this.name = name;
        this.hospitalName = hospitalName;
        this.deptId = deptId;
        this.deptName = deptName;
        this.telphone = telphone;
        this.photoUrl = photoUrl;
        this.profTitle = profTitle;
    }

    /**
     * Eight strings are read in the order writeToParcel writes them. Keep both lists in step when
     * adding a field, or every later value moves into the wrong field.
     */
    protected ReceiptDoctor(Parcel in) {
        id = in.readString();
        name = in.readString();
        hospitalName = in.readString();
        deptId = in.readString();
        deptName = in.readString();
        telphone = in.readString();
        photoUrl = in.readString();
        profTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(hospitalName);
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(telphone);
        dest.writeString(photoUrl);
        dest.writeString(profTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a parcel, for example when this
     * record is passed through an Intent.
     */
    public static final Creator<ReceiptDoctor> CREATOR = new Creator<ReceiptDoctor>() {
        @Override
        public ReceiptDoctor createFromParcel(Parcel in) {
            return new ReceiptDoctor(in);
        }

        @Override
        public ReceiptDoctor[] newArray(int size) {
            return new ReceiptDoctor[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProfTitle() {
        return profTitle;
    }
}
