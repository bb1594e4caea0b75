package com.melnovex.doctor.lib.base.bean.entity;

import java.util.List;

public class SubjectDirection {
    private String subjectName;
    private String subjectCode;
    private List<Direction> baseDoctorProfsList;

    public SubjectDirection() {
    }

    // the app's "全部学科" entry; its selected flag is never read back (selection lives in the adapter)
    public SubjectDirection(String subjectName, boolean selected) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public List<Direction> getBaseDoctorProfsList() {
        return baseDoctorProfsList;
    }
}
