/*
 * Wraps a single illness-history string and exposes it read-only.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class IllnessHistory {
    private String illnessHistory;

    public String getIllnessHistory() {
        return illnessHistory;
    }
}
