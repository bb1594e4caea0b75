package com.melnovex.doctor.lib.base.bean.entity;

public class Direction {
    private String profsName;
    private String profsCode;

    public Direction() {
    }

    // the app's "全部方向" entry; its selected flag is never read back (selection lives in the adapter)
    public Direction(String profsName, boolean selected) {
        this.profsName = profsName;
    }

    public String getProfsName() {
        return profsName;
    }

    public String getProfsCode() {
        return profsCode;
    }
}
