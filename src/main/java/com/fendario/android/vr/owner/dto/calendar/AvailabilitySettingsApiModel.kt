/*
 * Availability settings as read from the API. Booking window and advance notice each carry a
 * nullable day count, a nullable display label and a non-null list of selectable options. The
 * class is Serializable, and so are its option elements, so whole instances can go through Java
 * serialization.
 */
package com.fendario.android.vr.owner.dto.calendar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AvailabilitySettingsApiModel(
    @SerializedName("booking_window_days") val bookingWindowDays: Int?,
    @SerializedName("booking_window_label") val bookingWindowLabel: String?,
    @SerializedName("booking_window_options") val bookingWindowOptions: List<AvailabilitySettingsOptionsApiModel>,
    @SerializedName("advance_notice_days") val advanceNoticeDays: Int?,
    @SerializedName("advance_notice_label") val advanceNoticeLabel: String?,
    @SerializedName("advance_notice_options") val advanceNoticeOptions: List<AvailabilitySettingsOptionsApiModel>
) : Serializable
