package com.fendario.android.vr.owner.dto.account

import com.google.gson.annotations.SerializedName

/**
 * Represents a request to decline a user for Instant Book with vrs.
 *
 * @property userDeclineReason Describes the reason provided for declining the instant book request.
 * @property userFeedback If the user chose to add some (optional) feedback
 */
data class InstantBookDeclineRequest(
        @SerializedName("reason") val userDeclineReason: Int,
        @SerializedName("user_feedback") val userFeedback:String?
)
