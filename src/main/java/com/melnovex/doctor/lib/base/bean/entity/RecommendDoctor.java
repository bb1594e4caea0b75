/*
 * A read-only doctor entry with id, head picture, name, department, title, workplace and sex.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class RecommendDoctor {
    private String id;
    private String headPic;
    private String realName;
    private String deptid1Name;
    private String titleName;
    private String userHspWorkName;
    /**
     * sex is an int here, unlike the string codes in Patient and Referral, and it is 0 when unset.
     */
    private int sex;

    public String getId() {
        return id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRealName() {
        return realName;
    }

    public String getDeptid1Name() {
        return deptid1Name;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getUserHspWorkName() {
        return userHspWorkName;
    }

    public int getSex() {
        return sex;
    }
}
