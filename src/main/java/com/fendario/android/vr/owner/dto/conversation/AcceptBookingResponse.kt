package com.fendario.android.vr.owner.dto.conversation

import com.google.gson.annotations.SerializedName

/**
 * Body of the v2 accept call: the conversation as it stands after the booking was accepted.
 */
data class AcceptBookingResponse(
        @SerializedName("conversation")
        val conversation: Conversation
)
