/*
 * A referral row holding the patient, diagnosis, date, treatment type, suggestion and status.
 * Every value is returned as stored except the status label, which getReferralStatusLabel can
 * replace.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class Referral {
    private String id;
    private String orderId;
    private String patientName;
    private String medicalType;
    private String patientAge;
    private String referralDiagName;
    private String referralDate;
    private String treatmentType;
    private String avatar;
    private String photo;
    private String referralSuggest;
    private String referralSuggestLabel;
    private String referralStatus;
    private String referralStatusLabel;
    private String sex;

    // The app's own tab titles name "04", "01" and "02"; other codes keep the label the server sends.
    static String statusLabel(String status, String sentLabel) {
        // For example, status "01" gives 待就诊 whatever label was sent. Status "03" returns
        // sentLabel unchanged, which may be null. A null status also falls through to sentLabel.
        if ("04".equals(status)) {
            return "待确认";
        } else if ("01".equals(status)) {
            return "待就诊";
        } else if ("02".equals(status)) {
            return "已就诊";
        }
        return sentLabel;
    }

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

    public String getReferralDiagName() {
        return referralDiagName;
    }

    public String getReferralDate() {
        return referralDate;
    }

    public String getTreatmentType() {
        return treatmentType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhoto() {
        return photo;
    }

    public String getReferralSuggest() {
        return referralSuggest;
    }

    public String getReferralSuggestLabel() {
        return referralSuggestLabel;
    }

    public String getReferralStatus() {
        return referralStatus;
    }

    /**
     * This goes through statusLabel, so the raw referralStatusLabel never reaches callers for
     * codes "04", "01" and "02".
     */
    public String getReferralStatusLabel() {
        return statusLabel(referralStatus, referralStatusLabel);
    }

    public String getSex() {
        return sex;
    }
}
