/*
 * Holds a single service package detail text, null when absent.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class ServicePackage {
    private String svpackageDetail;

    public String getSvpackageDetail() {
        return svpackageDetail;
    }
}
