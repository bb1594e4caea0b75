/*
 * Envelope for allDoctor, searchDoctor and recommendDoctor, with its own code and info; the
 * doctors sit one level deeper, in result.docs.
 */
package com.melnovex.doctor.lib.base.bean.resp;

import com.melnovex.doctor.lib.base.bean.entity.RecommendDoctor;

import java.util.List;

public class DoctorResp {
    private int code;
    private String info;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<RecommendDoctor> docs;

        public List<RecommendDoctor> getDocs() {
            return docs;
        }
    }
}
