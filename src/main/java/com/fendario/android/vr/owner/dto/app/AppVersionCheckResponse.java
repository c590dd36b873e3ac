/*
 * Gson-mapped reply to an app version check holding a single status from "version_status", where
 * Gson matches the JSON string to the enum constant name OK, DEPRECATED or NOT_SUPPORTED.
 */
package com.fendario.android.vr.owner.dto.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionCheckResponse {

    public enum Status {
        OK,
        DEPRECATED,
        NOT_SUPPORTED
    }

    @Expose
    @SerializedName("version_status")
    private Status versionStatus;

    public Status getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(Status versionStatus) {
        this.versionStatus = versionStatus;
    }
}
