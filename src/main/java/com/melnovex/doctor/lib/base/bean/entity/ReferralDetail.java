/*
 * Groups a referral's full detail: referral info, triage, patient, receiving hospital and two
 * ReceiptDoctor entries, one as outDoctorYyq and one as recepDoctor. Any part stays null if it was
 * never set.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class ReferralDetail {
    private ReferralInfo referralInfo;
    private Triage triageInfo;
    private Patient patientInfo;
    private ReceiptDoctor outDoctorYyq;
    private RecepHospital recepHospital;
    private ReceiptDoctor recepDoctor;

    public ReferralInfo getReferralInfo() {
        return referralInfo;
    }

    public Triage getTriageInfo() {
        return triageInfo;
    }

    public Patient getPatientInfo() {
        return patientInfo;
    }

    public ReceiptDoctor getOutDoctorYyq() {
        return outDoctorYyq;
    }

    public RecepHospital getRecepHospital() {
        return recepHospital;
    }

    public ReceiptDoctor getRecepDoctor() {
        return recepDoctor;
    }
}
