package com.fendario.android.vr.owner.dto;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an error report. The exception is kept as its stack trace text, since Gson cannot
 * serialise a Throwable.
 */
public class ErrorLoggingRequest {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("exception")
    private String exception;

    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * A null exception is sent as null.
     */
    public void setException(final Exception exception) {
        this.exception = exception == null ? null : Log.getStackTraceString(exception);
    }
}
