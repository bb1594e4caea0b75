/*
 * Pairs a patient with one triage record, as returned by getTriageDetail.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class TriageDetail {
    private Patient patientInfo;
    private Triage triageInfo;

    public Patient getPatientInfo() {
        return patientInfo;
    }

    public Triage getTriageInfo() {
        return triageInfo;
    }
}
