/*
 * One selectable choice for a setting: a nullable day value paired with its display label.
 */
package com.fendario.android.vr.owner.dto.calendar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AvailabilitySettingsOptionsApiModel(
    @SerializedName("value") val value: Int?,
    @SerializedName("label") val label: String
) : Serializable
