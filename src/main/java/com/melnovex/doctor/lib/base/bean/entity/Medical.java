/*
 * A label-and-value pair of strings, exposed read-only.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class Medical {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
