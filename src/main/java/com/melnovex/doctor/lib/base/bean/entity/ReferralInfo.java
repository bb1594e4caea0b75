/*
 * Read-only holder for one referral as it appears in WaitReceptionDetail.receptionInfo. It carries
 * the order number and status, the referral and reception suggestions with their URLs, the
 * patient's age, the diagnosis, the condition, the illness history and the arrival date and time.
 * The class has no setters and only the default constructor. Its private fields can therefore be
 * filled only from outside by reflection, as a JSON converter does, and any key missing from the
 * payload leaves its field null.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class ReferralInfo {
    private String id;
    private String triageId;
    private String referralOrderNo;
    private String referralStatus;
    private String referralMold;
    private String referralType;
    private String isReferral;
    private String referralSuggest;
    private String referralSuggestLabel;
    private String receptionSuggest;
    private String receptionSuggestUrl;
    private String referralDoctorSuggest;
    private String referralDoctorSuggestUrl;
    /**
     * Stored as text, but saveTriageOrder and saveReferralOrder send age as an int, so code that
     * reuses this value must parse it and handle null or non-numeric text.
     */
    private String patientAge;
    private String referralDiagName;
    private String treatmentType;
    private String referralCondition;
    private String illnessHistory;
    /**
     * The arrival date and time are two separate strings, the same pair of names that
     * confirmReceipt posts; nothing here checks their format or that both are present.
     */
    private String arriveDate;
    private String arriveTime;
    private String referralOfficeName;

    public String getId() {
        return id;
    }

    public String getTriageId() {
        return triageId;
    }

    /**
     * revokeReferralOrder identifies a referral by this order number, not by id, so this is the
     * value to pass when revoking.
     */
    public String getReferralOrderNo() {
        return referralOrderNo;
    }

    public String getReferralStatus() {
        return referralStatus;
    }

    public String getReferralMold() {
        return referralMold;
    }

    public String getReferralType() {
        return referralType;
    }

    public String getIsReferral() {
        return isReferral;
    }

    public String getReferralSuggest() {
        return referralSuggest;
    }

    public String getReferralSuggestLabel() {
        return referralSuggestLabel;
    }

    public String getReceptionSuggest() {
        return receptionSuggest;
    }

    public String getReceptionSuggestUrl() {
        return receptionSuggestUrl;
    }

    public String getReferralDoctorSuggest() {
        return referralDoctorSuggest;
    }

    public String getReferralDoctorSuggestUrl() {
        return referralDoctorSuggestUrl;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getReferralDiagName() {
        return referralDiagName;
    }

    public String getTreatmentType() {
        return treatmentType;
    }

    public String getReferralCondition() {
        return referralCondition;
    }

    public String getIllnessHistory() {
        return illnessHistory;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getReferralOfficeName() {
        return referralOfficeName;
    }
}
