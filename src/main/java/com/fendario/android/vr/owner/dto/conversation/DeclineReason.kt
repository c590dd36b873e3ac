package com.fendario.android.vr.owner.dto.conversation

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One reason the owner may give for declining. reason is the code sent back in DeclineRequest,
 * label the text shown, template the message the decline starts from.
 */
data class DeclineReason(
        @SerializedName("reason")
        val reason: String,
        @SerializedName("label")
        val label: String,
        @SerializedName("template")
        val template: String?,
        @SerializedName("requires_additional_text")
        val requiresAdditionalText: Boolean
) : Serializable
