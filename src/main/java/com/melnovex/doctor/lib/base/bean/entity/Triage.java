/*
 * Read-only record of one triage, as returned in lists from getTriageList and
 * getPatientTriageRecord, and as triageInfo inside TriageDetail and WaitReceptionDetail. There are
 * no setters, and each field stays null when its key is absent. Every value is held as text,
 * including the age, the date and the referral flag.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class Triage {
    private String id;
    private String orderId;
    private String patientName;
    private String medicalType;
    /**
     * Text here but an int in saveTriageOrder and saveReferralOrder, so it must be parsed before
     * it can be reused there.
     */
    private String patientAge;
    private String suspectedDiag;
    private String suspectedDiagId;
    private String triageDate;
    private String triageSuggest;
    private String triageSuggestLabel;
    private String triageSuggestCode;
    private String majorSymp;
    private String bodySign;
    private String accessorySymp;
    private String complication;
    private String doctorSuggest;
    private String doctorSuggestUrl;
    /**
     * Held as a String rather than a boolean, so null and unexpected text are both possible, and
     * whoever reads it has to handle them.
     */
    private String isReferral;
    private String avatar;
    private String photo;
    private String sex;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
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

    public String getSuspectedDiag() {
        return suspectedDiag;
    }

    public String getSuspectedDiagId() {
        return suspectedDiagId;
    }

    public String getTriageDate() {
        return triageDate;
    }

    public String getTriageSuggest() {
        return triageSuggest;
    }

    public String getTriageSuggestLabel() {
        return triageSuggestLabel;
    }

    public String getTriageSuggestCode() {
        return triageSuggestCode;
    }

    public String getMajorSymp() {
        return majorSymp;
    }

    public String getBodySign() {
        return bodySign;
    }

    public String getAccessorySymp() {
        return accessorySymp;
    }

    public String getComplication() {
        return complication;
    }

    public String getDoctorSuggest() {
        return doctorSuggest;
    }

    public String getDoctorSuggestUrl() {
        return doctorSuggestUrl;
    }

    public String getIsReferral() {
        return isReferral;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSex() {
        return sex;
    }
}
