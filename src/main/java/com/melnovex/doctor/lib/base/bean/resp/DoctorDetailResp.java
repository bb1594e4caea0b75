/*
 * Envelope for the doctor detail call: an int code, an info message and a NewDoctorDetail result,
 * read without the shared Resp wrapper.
 */
package com.melnovex.doctor.lib.base.bean.resp;

import com.melnovex.doctor.lib.base.bean.entity.NewDoctorDetail;

public class DoctorDetailResp {
    private int code;
    private String info;
    private NewDoctorDetail result;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public NewDoctorDetail getResult() {
        return result;
    }
}
