/*
 * Carries the conversation details needed to open ConversationActivity. A Builder fills a single
 * instance field by field, and buildIntent wraps it as a Serializable extra alongside a navigation
 * flag.
 */
package com.fendario.android.vr.owner.ui.conversation.model;

import android.content.Context;
import android.content.Intent;

import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;

import java.io.Serializable;

/**
 * Data about a conversation that is passed to ConversationActivity when launching it.
 */
public class ConversationIntentData implements Serializable {

    /**
     * The class is placed in an Intent as Serializable, so every field added here must itself be
     * serializable. Fields never set through the Builder keep Java defaults: 0 for the id and null
     * for the rest.
     */
    public int conversationId;
    public String renterName;
    public Conversation.Status status;
    public String statusDescription;

    public String getRenterName() {
        return renterName;
    }

    /**
     * Private, so instances are obtainable only through the Builder.
     */
    private ConversationIntentData() {
    }

    public static class Builder {
        ConversationIntentData intentData;

        public Builder() {
            this.intentData = new ConversationIntentData();
        }

        public Builder conversationId(int conversationId) {
            intentData.conversationId = conversationId;
            return this;
        }

        public Builder renterName(String renterName) {
            intentData.renterName = renterName;
            return this;
        }

        /**
         * Named state, but it sets the status field.
         */
        public Builder state(Conversation.Status status) {
            intentData.status = status;
            return this;
        }

        public Builder statusDescription(String statusDescription) {
            intentData.statusDescription = statusDescription;
            return this;
        }

        /**
         * The same ConversationIntentData object is reused across calls, so setters called after
         * this still act on that shared object. The receiving activity must read it back under
         * "CONVERSATION_MODEL". "NAV_HIDE" is always set to true.
         */
        public Intent buildIntent(Context context) {
            Intent intent = new Intent(context, ConversationActivity.class);
            intent.putExtra("CONVERSATION_MODEL", intentData);
            intent.putExtra("NAV_HIDE", true);
            return intent;
        }
    }
}
