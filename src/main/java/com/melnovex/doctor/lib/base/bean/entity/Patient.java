/*
 * A patient record with identity, age, a sex code, avatar, phone, medical type and card numbers,
 * which can be parcelled. After creation, only age can be changed, through setAge.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Patient implements Parcelable {
    private String patientId;
    private String name;
    /**
     * age is a primitive int, so it is 0 when never set. It is parcelled with writeInt, not
     * writeString.
     */
    private int age;
    /**
     * sex is a string code, which Utils.setSex treats as checked only when it equals "1".
     */
    private String sex;
    private String avatar;
    private String phone;
    private String medicalType;
    private String oneCard;
    private String idCard;

    public Patient() {
    }

    /**
     * The read order must stay identical to writeToParcel, including the int age in third place. A
     * mismatch misreads every field after it.
     */
    protected Patient(Parcel in) {
        patientId = in.readString();
        name = in.readString();
        age = in.readInt();
        sex = in.readString();
        avatar = in.readString();
        phone = in.readString();
        medicalType = in.readString();
        oneCard = in.readString();
        idCard = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patientId);
        dest.writeString(name);
        dest.writeInt(age);
        dest.writeString(sex);
        dest.writeString(avatar);
        dest.writeString(phone);
        dest.writeString(medicalType);
        dest.writeString(oneCard);
        dest.writeString(idCard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };

    public String getPatientId() {
        return patientId;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getMedicalType() {
        return medicalType;
    }

    public String getOneCard() {
        return oneCard;
    }

    public String getIdCard() {
        return idCard;
    }
}
