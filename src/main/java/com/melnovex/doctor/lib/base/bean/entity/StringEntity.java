/*
 * Result of saveTriageOrder, carrying the new triage's id.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class StringEntity {
    private String triageId;

    public String getTriageId() {
        return triageId;
    }
}
