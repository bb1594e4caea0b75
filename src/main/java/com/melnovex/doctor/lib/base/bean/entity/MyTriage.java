/*
 * A triage record holding the main symptom, sign, help, complication, an advice code and name, and
 * a nested Disease. Apart from reading a parcel, the nine-argument constructor is the only way to
 * fill it. There are no setters, so an instance keeps its values once built. The whole record,
 * including the Disease, can be parcelled.
 */
package com.melnovex.doctor.lib.base.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyTriage implements Parcelable {
    private String id;
    private String triageId;
    private String mainSymptom;
    private String sign;
    private String help;
    private String complication;
    private String advice;
    private String adviceName;
    /**
     * The nested Parcelable may be null. writeParcelable and readParcelable both carry a null
     * marker for it.
     */
    private Disease disease;

    public MyTriage(String id, String triageId, String mainSymptom, String sign, String help,
                    String complication, String advice, String adviceName, Disease disease) {
        this.id = id;
        this.triageId = triageId;
        this.mainSymptom = mainSymptom;
        this.sign = sign;
        this.help = help;
        this.complication = complication;
        this.advice = advice;
        this.adviceName = adviceName;
        this.disease = disease;
    }

    /**
     * The eight strings are read in exactly the order writeToParcel writes them, with the Disease
     * read last. Any mismatch shifts every later field.
     */
    protected MyTriage(Parcel in) {
        id = in.readString();
        triageId = in.readString();
        mainSymptom = in.readString();
        sign = in.readString();
        help = in.readString();
        complication = in.readString();
        advice = in.readString();
        adviceName = in.readString();
        // Disease's class loader is passed so the nested object's class can be found when
        // unparcelling.
        disease = in.readParcelable(Disease.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(triageId);
        dest.writeString(mainSymptom);
        dest.writeString(sign);
        dest.writeString(help);
        dest.writeString(complication);
        dest.writeString(advice);
        dest.writeString(adviceName);
        // The flags are passed on unchanged to the nested Disease's writeToParcel.
        dest.writeParcelable(disease, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyTriage> CREATOR = new Creator<MyTriage>() {
        @Override
        public MyTriage createFromParcel(Parcel in) {
            return new MyTriage(in);
        }

        @Override
        public MyTriage[] newArray(int size) {
            return new MyTriage[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTriageId() {
        return triageId;
    }

    public String getMainSymptom() {
        return mainSymptom;
    }

    public String getSign() {
        return sign;
    }

    public String getHelp() {
        return help;
    }

    public String getComplication() {
        return complication;
    }

    public String getAdvice() {
        return advice;
    }

    public String getAdviceName() {
        return adviceName;
    }

    public Disease getDisease() {
        return disease;
    }
}
