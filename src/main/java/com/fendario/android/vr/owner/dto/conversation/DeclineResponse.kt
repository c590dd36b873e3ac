package com.fendario.android.vr.owner.dto.conversation

import com.google.gson.annotations.SerializedName

/**
 * The decline message as the server stored it in the conversation.
 */
data class DeclineResponse(
        @SerializedName("new_message")
        val newMessage: Conversation.Message?
)
