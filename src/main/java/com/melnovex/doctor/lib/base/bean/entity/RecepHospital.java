/*
 * The name, photo URL and address of a hospital. ReferralDetail holds one of these as
 * recepHospital.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class RecepHospital {
    private String name;
    private String photoUrl;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAddress() {
        return address;
    }
}
