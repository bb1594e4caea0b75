/*
 * A read-only doctor profile holding the id, real name, workplace, department id and name, mobile,
 * head picture, title, skill and intro.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class NewDoctorDetail {
    private String id;
    private String realName;
    private String userHspWorkName;
    /**
     * deptId1 and deptid1Name differ in capitalisation. Each getter keeps its field's exact
     * spelling.
     */
    private String deptId1;
    private String deptid1Name;
    private String mobile;
    private String headPic;
    private String titleName;
    private String skill;
    private String intro;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserHspWorkName() {
        return userHspWorkName;
    }

    public String getDeptId1() {
        return deptId1;
    }

    public String getDeptid1Name() {
        return deptid1Name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getSkill() {
        return skill;
    }

    public String getIntro() {
        return intro;
    }
}
