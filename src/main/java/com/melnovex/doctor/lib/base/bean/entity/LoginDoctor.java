/*
 * Utils.getLoginDoctor builds this from the JSON stored in the "login" preferences using Gson, and
 * the app then reads it through the getters.
 */
package com.melnovex.doctor.lib.base.bean.entity;

/**
 * The signed-in doctor, as the host's sign-in stores it.
 */
public class LoginDoctor {
    /**
     * Utils.getDoctorId returns this value. Gson leaves any field missing from the stored JSON
     * null.
     */
    private String doctorId;
    private String name;
    private String hospitalType;
    private String type;
    private String deptId;
    private String hospitalId;
    private String parentAreaCode;
    private String countryCode;

    public String getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getHospitalType() {
        return hospitalType;
    }

    public String getType() {
        return type;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getParentAreaCode() {
        return parentAreaCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
