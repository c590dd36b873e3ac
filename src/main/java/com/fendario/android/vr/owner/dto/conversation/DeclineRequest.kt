package com.fendario.android.vr.owner.dto.conversation

import com.google.gson.annotations.SerializedName

/**
 * Body of POST decline. reason is the DeclineReason.reason code; additionalText is sent only for
 * reasons that require it (null is omitted).
 */
data class DeclineRequest(
        @SerializedName("message")
        val message: String?,
        @SerializedName("reason")
        val reason: String?,
        @SerializedName("additional_text")
        val additionalText: String?
)
