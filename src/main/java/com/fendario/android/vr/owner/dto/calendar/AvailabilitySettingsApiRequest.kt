/*
 * Request body that sends back only the chosen booking window and advance notice day counts, both
 * nullable, without labels or options.
 */
package com.fendario.android.vr.owner.dto.calendar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AvailabilitySettingsApiRequest(
    @SerializedName("booking_window_days") val bookingWindowDays: Int?,
    @SerializedName("advance_notice_days") val advanceNoticeDays: Int?
) : Serializable
