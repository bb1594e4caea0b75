/*
 * A read-only hospital entry with a hospital id, name, address and photo URL, plus a separate id
 * and a department name.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class RecommendHospital {
    private String hospId;
    private String name;
    private String address;
    private String photoUrl;
    /**
     * id is a separate field from hospId, and nothing here ties the two together.
     */
    private String id;
    private String deptName;

    public String getHospId() {
        return hospId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDeptName() {
        return deptName;
    }
}
