/*
 * Icons an alert modal can show, each read from the JSON string equal to its own name, such as
 * SUSPENSION_WARNING.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class AlertIcon {
    @Expose
    @SerializedName("ALERT")
    ALERT,
    @Expose
    @SerializedName("WARNING")
    WARNING,
    @Expose
    @SerializedName("INFO")
    INFO,
    @Expose
    @SerializedName("SUSPENSION_WARNING")
    SUSPENSION_WARNING
}
