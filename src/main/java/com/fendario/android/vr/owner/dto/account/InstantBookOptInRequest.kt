package com.fendario.android.vr.owner.dto.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents a request to send to vrs to confirm that a user has selected an opt-in option.
 * See [OptInType] for option details.
 */
data class InstantBookOptInRequest (@Expose @SerializedName("type") val optInType: OptInType)
