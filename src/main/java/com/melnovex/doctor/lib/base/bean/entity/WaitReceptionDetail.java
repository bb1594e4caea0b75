/*
 * Detail of one reception, returned by both getWaitReceptionDetail and getReceptionDetail: the
 * referral record, its triage, the patient, the referring doctor and the target hospital, each
 * null when its key is absent.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class WaitReceptionDetail {
    private ReferralInfo receptionInfo;
    private Triage triageInfo;
    private Patient patientInfo;
    private ReceiptDoctor referDoctor;
    private Hospital transferHospital;

    public ReferralInfo getReceptionInfo() {
        return receptionInfo;
    }

    public Triage getTriageInfo() {
        return triageInfo;
    }

    public Patient getPatientInfo() {
        return patientInfo;
    }

    public ReceiptDoctor getReferDoctor() {
        return referDoctor;
    }

    public Hospital getTransferHospital() {
        return transferHospital;
    }
}
