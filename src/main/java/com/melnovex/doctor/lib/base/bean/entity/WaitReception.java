/*
 * Parcelable row of the reception lists returned by getWaitReceptionList and
 * getReceptionHistoryList. Besides its plain getters it has one derived value:
 * getReferralStatusLabel passes both the status code and the server's label to
 * Referral.statusLabel and returns that result rather than the stored label. The Parcel
 * constructor and writeToParcel handle all fifteen strings in the same fixed order.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WaitReception implements Parcelable {
    private String id;
    private String referralType;
    private String referralStatus;
    private String referralStatusLabel;
    private String referralMold;
    private String isReferral;
    private String receptionSuggest;
    private String patientName;
    private String medicalType;
    private String patientAge;
    private String referralDiagName;
    private String updateDate;
    private String treatmentType;
    private String avatar;
    private String sex;

    /**
     * Leaves every field null; with no setters, fields can be filled only by something that writes
     * them directly, such as a reflective JSON converter.
     */
    public WaitReception() {
    }

    /**
     * Reads in writeToParcel's order. The raw referralStatusLabel is carried, not the derived one,
     * so a copy rebuilt from a Parcel derives its label again through the same call.
     */
    protected WaitReception(Parcel in) {
        id = in.readString();
        referralType = in.readString();
        referralStatus = in.readString();
        referralStatusLabel = in.readString();
        referralMold = in.readString();
        isReferral = in.readString();
        receptionSuggest = in.readString();
        patientName = in.readString();
        medicalType = in.readString();
        patientAge = in.readString();
        referralDiagName = in.readString();
        updateDate = in.readString();
        treatmentType = in.readString();
        avatar = in.readString();
        sex = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(referralType);
        dest.writeString(referralStatus);
        dest.writeString(referralStatusLabel);
        dest.writeString(referralMold);
        dest.writeString(isReferral);
        dest.writeString(receptionSuggest);
        dest.writeString(patientName);
        dest.writeString(medicalType);
        dest.writeString(patientAge);
        dest.writeString(referralDiagName);
        dest.writeString(updateDate);
        dest.writeString(treatmentType);
        dest.writeString(avatar);
        dest.writeString(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WaitReception> CREATOR = new Creator<WaitReception>() {
        @Override
        public WaitReception createFromParcel(Parcel in) {
            return new WaitReception(in);
        }

        @Override
        public WaitReception[] newArray(int size) {
            return new WaitReception[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getReferralType() {
        return referralType;
    }

    public String getReferralStatus() {
        return referralStatus;
    }

    public String getReferralStatusLabel() {
        // Either argument may be null when its key was missing, and whatever Referral.statusLabel
        // does with null then decides what is displayed.
        return Referral.statusLabel(referralStatus, referralStatusLabel);
    }

    public String getReferralMold() {
        return referralMold;
    }

    public String getIsReferral() {
        return isReferral;
    }

    public String getReceptionSuggest() {
        return receptionSuggest;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getMedicalType() {
        return medicalType;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getReferralDiagName() {
        return referralDiagName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getTreatmentType() {
        return treatmentType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }
}
