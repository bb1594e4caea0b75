/*
 * A referral condition with an advice code and an advice name, which can be parcelled into an
 * Intent or Bundle.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReferralCondition implements Parcelable {
    private String refCond;
    private String refAdvise;
    private String refAdviseName;

    public ReferralCondition() {
    }

    /**
     * Only refCond is set here. refAdvise and refAdviseName stay null and are parcelled as null.
     */
    public ReferralCondition(String refCond) {
        this.refCond = refCond;
    }

    /**
     * Fields are read in writeToParcel's order: condition, advice code, then advice name. Keep the
     * two methods in step.
     */
    protected ReferralCondition(Parcel in) {
        refCond = in.readString();
        refAdvise = in.readString();
        refAdviseName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refCond);
        dest.writeString(refAdvise);
        dest.writeString(refAdviseName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReferralCondition> CREATOR = new Creator<ReferralCondition>() {
        @Override
        public ReferralCondition createFromParcel(Parcel in) {
            return new ReferralCondition(in);
        }

        @Override
        public ReferralCondition[] newArray(int size) {
            return new ReferralCondition[size];
        }
    };

    public String getRefCond() {
        return refCond;
    }

    public String getRefAdvise() {
        return refAdvise;
    }

    public String getRefAdviseName() {
        return refAdviseName;
    }
}
