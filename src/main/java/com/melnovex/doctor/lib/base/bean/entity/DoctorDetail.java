/*
 * A read-only doctor profile holding a photo, name, department, title, hospital, strengths, a
 * description and a list of service packages.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import java.util.List;

public class DoctorDetail {
    private String photoUrl;
    private String name;
    private String deptName;
    private String profTitle;
    private String hospitalName;
    private String goodProfs;
    private String doctorDetail;
    /**
     * No default is assigned, so this list stays null unless it is filled. Check it before
     * iterating.
     */
    private List<ServicePackage> baseDocroutSvpackList;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getProfTitle() {
        return profTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getGoodProfs() {
        return goodProfs;
    }

    public String getDoctorDetail() {
        return doctorDetail;
    }

    public List<ServicePackage> getBaseDocroutSvpackList() {
        return baseDocroutSvpackList;
    }
}
