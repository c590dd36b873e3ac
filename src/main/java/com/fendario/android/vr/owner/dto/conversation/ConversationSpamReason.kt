package com.fendario.android.vr.owner.dto.conversation

/**
 * Spam report reasons, in the order of the server's spam_reasons list: the reason picked is the
 * constant at the tapped index.
 */
enum class ConversationSpamReason {
    UNSOLICITED_ADVERTISING,
    SUSPECTED_FRAUD,
    OFFENSIVE_CONTENT,
    OTHER
}
