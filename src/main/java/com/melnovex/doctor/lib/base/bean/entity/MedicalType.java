/*
 * A key-and-value pair of strings with getters only.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class MedicalType {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
