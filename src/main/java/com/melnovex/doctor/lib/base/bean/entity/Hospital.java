/*
 * A hospital value (id, name, address, photo URL and type) that can be parcelled into an Intent or
 * Bundle.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Hospital implements Parcelable {
    private String id;
    private String name;
    private String address;
    private String photoUrl;
    /**
     * The four-argument constructor never sets type, so instances built that way carry a null
     * type, and it is parcelled as null.
     */
    private String type;

    public Hospital() {
    }

    public Hospital(String id, String name, String address, String photoUrl) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.photoUrl = photoUrl;
    }

    /**
     * Five strings are read in the order writeToParcel writes them. A new field must be added at
     * the same place in both methods, or every later value shifts.
     */
    protected Hospital(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        photoUrl = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(photoUrl);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Hospital> CREATOR = new Creator<Hospital>() {
        @Override
        public Hospital createFromParcel(Parcel in) {
            return new Hospital(in);
        }

        @Override
        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };

    public String getId() {
        return id;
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

    public String getType() {
        return type;
    }
}
