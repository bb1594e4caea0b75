/*
 * Parcelable item from the list getTriageCondition returns for a suspected diagnosis id. It holds
 * a triage advice code with its display name, the accessory symptoms and the complications. The
 * Parcel constructor reads the four strings in the order writeToParcel writes them. The public
 * no-argument constructor leaves all four null, and nothing else in the class sets them.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TriageCondition implements Parcelable {
    private String triageAdvise;
    private String triageAdviseName;
    private String accessorySymp;
    private String complication;

    public TriageCondition() {
    }

    /**
     * Any new field must be read here and written in writeToParcel at the same position, or every
     * later value shifts.
     */
    protected TriageCondition(Parcel in) {
        triageAdvise = in.readString();
        triageAdviseName = in.readString();
        accessorySymp = in.readString();
        complication = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(triageAdvise);
        dest.writeString(triageAdviseName);
        dest.writeString(accessorySymp);
        dest.writeString(complication);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriageCondition> CREATOR = new Creator<TriageCondition>() {
        @Override
        public TriageCondition createFromParcel(Parcel in) {
            return new TriageCondition(in);
        }

        @Override
        public TriageCondition[] newArray(int size) {
            return new TriageCondition[size];
        }
    };

    public String getTriageAdvise() {
        return triageAdvise;
    }

    public String getTriageAdviseName() {
        return triageAdviseName;
    }

    public String getAccessorySymp() {
        return accessorySymp;
    }

    public String getComplication() {
        return complication;
    }
}
