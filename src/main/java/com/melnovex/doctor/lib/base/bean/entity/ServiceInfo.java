/*
 * Per-patient pair of a service type and its count, as returned by getServiceInfo.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class ServiceInfo {
    private String serviceType;
    private int serviceNum;

    public String getServiceType() {
        return serviceType;
    }

    public int getServiceNum() {
        return serviceNum;
    }
}
