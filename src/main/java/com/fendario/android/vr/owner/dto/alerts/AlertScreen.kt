/*
 * Screens an alert can target.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class AlertScreen {
    @Expose
    @SerializedName("INBOX")
    INBOX,
    @Expose
    @SerializedName("CALENDAR")
    CALENDAR,
    @Expose
    @SerializedName("MY_LISTINGS")
    MY_LISTINGS,
    @Expose
    @SerializedName("PROFILE")
    PROFILE,
    /**
     * The JSON value ALL maps to the constant ANY, unlike the other screens, whose names match
     * their JSON strings.
     */
    @Expose
    @SerializedName("ALL")
    ANY
}
