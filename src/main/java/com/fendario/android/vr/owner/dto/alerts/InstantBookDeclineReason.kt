/*
 * Pairs a numeric value code with the label shown for it, both read by Gson from matching JSON
 * keys.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class InstantBookDeclineReason(
        @SerializedName("value")
        val value: Int,
        @SerializedName("label")
        val label: String
) : Serializable
