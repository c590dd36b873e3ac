package com.fendario.android.vr.owner.dto.conversation

/**
 * True when the conversation has already been marked as spam.
 */
fun Conversation.spamKt(): Boolean = isSpam
