/*
 * Holds one file URL in a public, mutable field.
 */
package com.melnovex.doctor.lib.base.bean.entity;

public class ImageUpload {
    public String fileUrl;
}
