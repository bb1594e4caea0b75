/*
 * A code-and-name pair for a place, with read-only getters.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class Location {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
