/*
 * Wraps a Tracker and a context with three action ids, so a response screen can report edit, send
 * and cancel events.
 */
package com.fendario.android.vr.owner.ui.conversation.action

import android.content.Context

import com.fendario.android.vr.owner.utils.tracking.Tracker

class AbstractMessageResponseActivityTracking(
        private val context: Context,
        private val tracker: Tracker,
        private val action: Int,
        private val edit: Int,
        private val cancel: Int
) {

    fun trackEdit() {
        tracker.trackAction(context, edit)
    }

    fun trackAction(originalMessageBody: String, messageBody: String) {
        // The send event records whether the user altered the prefilled text.
        val messageState = if (originalMessageBody == messageBody) "UNCHANGED" else "CHANGED"
        tracker.trackAction(context, action, messageState)
    }

    fun trackCancel() {
        tracker.trackAction(context, cancel)
    }
}
