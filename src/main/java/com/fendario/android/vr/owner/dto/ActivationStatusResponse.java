/*
 * Gson model for the result of activating a rental unit, holding a single status string.
 */
package com.fendario.android.vr.owner.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivationStatusResponse {
    @Expose
    @SerializedName("status")
    public String status;
}
