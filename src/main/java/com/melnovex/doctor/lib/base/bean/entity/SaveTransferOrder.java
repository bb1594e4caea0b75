/*
 * Parcelable draft of a referral order, so it can travel in a Parcel: triage findings, the chosen
 * illness and advice, the patient, and the chosen date and time. The full constructor takes every
 * value, and the shorter one delegates to it with nulls for the triage-side fields. writeToParcel
 * and the protected Parcel constructor must visit the 23 fields in the same order, and CREATOR
 * connects that constructor to Android's unmarshalling. After construction, only chooseDate and
 * chooseTime can change.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveTransferOrder implements Parcelable {
    private String id;
    private String triageId;
    private String mainSymptom;
    private String sign;
    private String help;
    private String complication;
    private String adviceName;
    /**
     * Nested Parcelable written with writeParcelable, which records the class name before the
     * contents, so Disease must provide its own CREATOR; a null disease is written as a null
     * marker and reads back as null.
     */
    private Disease disease;
    private String triageReferral;
    private String upDown;
    private String illnessHistory;
    private String refAdvise;
    private String refAdviseName;
    private String refCond;
    private String illnessId;
    private String illnessName;
    private String type;
    /**
     * Parcelled the same way as disease and just as nullable; it is the 18th value in the Parcel
     * sequence.
     */
    private Patient patient;
    private String referralType;
    private String chooseDate;
    private String chooseTime;
    private String isReferral;
    private String lastRefrralOrderNo;

    // advice and unused (always "") are taken but never read back by the app
    public SaveTransferOrder(String id, String triageId, String mainSymptom, String sign, String help,
                             String complication, String advice, String adviceName, Disease disease,
                             String triageReferral, String upDown, String illnessHistory, String unused,
                             String refAdvise, String refAdviseName, String refCond, String illnessId,
                             String illnessName, String type, Patient patient, String referralType,
                             String chooseDate, String chooseTime, String isReferral, String lastRefrralOrderNo) {
        this.id = id;
        this.triageId = triageId;
        this.mainSymptom = mainSymptom;
        this.sign = sign;
        this.help = help;
        this.complication = complication;
        this.adviceName = adviceName;
        this.disease = disease;
        this.triageReferral = triageReferral;
        this.upDown = upDown;
        this.illnessHistory = illnessHistory;
        this.refAdvise = refAdvise;
        this.refAdviseName = refAdviseName;
        this.refCond = refCond;
        this.illnessId = illnessId;
        this.illnessName = illnessName;
        this.type = type;
        this.patient = patient;
        this.referralType = referralType;
        this.chooseDate = chooseDate;
        this.chooseTime = chooseTime;
        this.isReferral = isReferral;
        this.lastRefrralOrderNo = lastRefrralOrderNo;
    }

    /**
     * For callers with no triage data: it passes null for triageId, mainSymptom, sign, help,
     * complication, advice, adviceName and disease, which is 8 nulls in that order. Those getters
     * then return null, and those fields are written as nulls into a Parcel.
     */
    public SaveTransferOrder(String id, String triageReferral, String upDown, String illnessHistory, String unused,
                             String refAdvise, String refAdviseName, String refCond, String illnessId,
                             String illnessName, String type, Patient patient, String referralType,
                             String chooseDate, String chooseTime, String isReferral, String lastRefrralOrderNo) {
        this(id, null, null, null, null, null, null, null, null, triageReferral, upDown, illnessHistory, unused,
                refAdvise, refAdviseName, refCond, illnessId, illnessName, type, patient, referralType,
                chooseDate, chooseTime, isReferral, lastRefrralOrderNo);
    }

    /**
     * Reads exactly the order writeToParcel writes: 21 strings, with the two parcelables at
     * positions 8 (disease) and 18 (patient). Adding, removing or reordering a field in only one
     * of the two methods shifts every later read onto the wrong value.
     */
    protected SaveTransferOrder(Parcel in) {
        id = in.readString();
        triageId = in.readString();
        mainSymptom = in.readString();
        sign = in.readString();
        help = in.readString();
        complication = in.readString();
        adviceName = in.readString();
        // readParcelable needs a class loader that can find Disease's CREATOR; the framework's
        // default loader cannot load app classes, so Disease's own loader is passed.
        disease = in.readParcelable(Disease.class.getClassLoader());
        triageReferral = in.readString();
        upDown = in.readString();
        illnessHistory = in.readString();
        refAdvise = in.readString();
        refAdviseName = in.readString();
        refCond = in.readString();
        illnessId = in.readString();
        illnessName = in.readString();
        type = in.readString();
        patient = in.readParcelable(Patient.class.getClassLoader());
        referralType = in.readString();
        chooseDate = in.readString();
        chooseTime = in.readString();
        isReferral = in.readString();
        lastRefrralOrderNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(triageId);
        dest.writeString(mainSymptom);
        dest.writeString(sign);
        dest.writeString(help);
        dest.writeString(complication);
        dest.writeString(adviceName);
        // The same flags are passed to the nested writes, so disease and patient receive the hint
        // that the caller gave this object.
        dest.writeParcelable(disease, flags);
        dest.writeString(triageReferral);
        dest.writeString(upDown);
        dest.writeString(illnessHistory);
        dest.writeString(refAdvise);
        dest.writeString(refAdviseName);
        dest.writeString(refCond);
        dest.writeString(illnessId);
        dest.writeString(illnessName);
        dest.writeString(type);
        dest.writeParcelable(patient, flags);
        dest.writeString(referralType);
        dest.writeString(chooseDate);
        dest.writeString(chooseTime);
        dest.writeString(isReferral);
        dest.writeString(lastRefrralOrderNo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the CONTENTS_FILE_DESCRIPTOR bit is never set.
        return 0;
    }

    /**
     * Android finds this field by name through reflection when it rebuilds instances, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<SaveTransferOrder> CREATOR = new Creator<SaveTransferOrder>() {
        @Override
        public SaveTransferOrder createFromParcel(Parcel in) {
            return new SaveTransferOrder(in);
        }

        @Override
        public SaveTransferOrder[] newArray(int size) {
            return new SaveTransferOrder[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTriageId() {
        return triageId;
    }

    public String getMainSymptom() {
        return mainSymptom;
    }

    public String getSign() {
        return sign;
    }

    public String getHelp() {
        return help;
    }

    public String getComplication() {
        return complication;
    }

    public String getAdviceName() {
        return adviceName;
    }

    public Disease getDisease() {
        return disease;
    }

    public String getTriageReferral() {
        return triageReferral;
    }

    public String getUpDown() {
        return upDown;
    }

    public String getIllnessHistory() {
        return illnessHistory;
    }

    public String getRefAdvise() {
        return refAdvise;
    }

    public String getRefAdviseName() {
        return refAdviseName;
    }

    public String getRefCond() {
        return refCond;
    }

    public String getIllnessId() {
        return illnessId;
    }

    public String getIllnessName() {
        return illnessName;
    }

    public String getType() {
        return type;
    }

    public Patient getPatient() {
        return patient;
    }

    public String getReferralType() {
        return referralType;
    }

    public String getChooseDate() {
        return chooseDate;
    }

    public void setChooseDate(String chooseDate) {
        this.chooseDate = chooseDate;
    }

    public String getChooseTime() {
        return chooseTime;
    }

    public void setChooseTime(String chooseTime) {
        this.chooseTime = chooseTime;
    }

    public String getIsReferral() {
        return isReferral;
    }

    public String getLastRefrralOrderNo() {
        return lastRefrralOrderNo;
    }
}
