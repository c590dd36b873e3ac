/*
 * Gson-mapped error payload whose fields bind to the JSON keys error, error_code, tracing_id and
 * detail, of which only detail has a getter. The empty constructor lets Gson instantiate it.
 */
package com.fendario.android.vr.owner.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VRSApiException implements Serializable {

    @SerializedName("error")
    @Expose
    private String httpStatusName;

    @SerializedName("error_code")
    @Expose
    private String httpStatusCode;

    @SerializedName("tracing_id")
    @Expose
    private String tracingId;

    @SerializedName("detail")
    @Expose
    private String detail;

    public VRSApiException() {

    }

    public String getDetail() {
        return detail;
    }
}
