package com.fendario.android.vr.owner.ui.conversation.action;

import com.fendario.android.vr.owner.dto.conversation.Conversation;

/**
 * A screen that can show the send-quote bottom sheet: it holds the helper and is told when the
 * quote was sent.
 */
public interface SendQuoteBottomSheetHelperListener {

    SendQuoteBottomSheetHelper<?> getSendQuoteBottomSheetHelper();

    void postSendQuoteSuccessCallback(Conversation conversation, Conversation.Message message);
}
