/*
 * Body of a spam report; Gson writes the reason as its constant name.
 */
package com.fendario.android.vr.owner.dto.conversation

import com.google.gson.annotations.SerializedName

data class ConversationSpamDetailsApiRequest(
        @SerializedName("reason")
        val reason: ConversationSpamReason
)
