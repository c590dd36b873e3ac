/*
 * Copies a conversation's id and its status's interest type into a tracked activity's tracking
 * context.
 */
package com.fendario.android.vr.owner.system.tracking

import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity

fun Conversation.setTrackingContext(tracked: TrackedActivity) {
    tracked.trackingContext.conversationId = this.conversationId
    tracked.trackingContext.interestType = this.status.interestType
}
