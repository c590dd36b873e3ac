package com.fendario.android.vr.owner.dto.conversation

import com.google.gson.annotations.SerializedName

/**
 * Body of POST quote: the message to the renter and the quote it sends.
 */
data class SendQuoteRequest(
        @SerializedName("message")
        val message: String?,
        @SerializedName("quote")
        val quote: Conversation.Quote?
)
